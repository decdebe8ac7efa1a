package app.bridge;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import com.bravilor.games.InvitationService;

public final class InvitationResetTask implements Function0<Unit> {
    public final InvitationService service;
    public final int generation;

    public InvitationResetTask(InvitationService service, int generation) {
        this.service = service;
        this.generation = generation;
    }

    @Override
    public final Unit invoke() {
        // Same failure path as the status task, with the close code fixed at 0.
        InvitationService.onSocketFailure(service, generation, 0);
        return Unit.INSTANCE;
    }
}

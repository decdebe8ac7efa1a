package app.bridge;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import com.bravilor.games.InvitationService;

public final class InvitationResetTask implements Function0<Unit> {
    public final InvitationService service;
    public final int code;

    public InvitationResetTask(InvitationService service, int code) {
        this.service = service;
        this.code = code;
    }

    @Override
    public final Unit invoke() {
        // Same failure path as the status task, with extra fixed at 0.
        InvitationService.onSocketFailure(service, code, 0);
        return Unit.INSTANCE;
    }
}

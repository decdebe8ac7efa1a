package app.bridge;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import com.bravilor.games.InvitationService;

/**
 * Reports a socket failure with both its generation and its close code.
 */
public final class InvitationStatusTask implements Function0<Unit> {
    public final InvitationService service;
    public final int generation;
    public final int code;

    public InvitationStatusTask(InvitationService service, int generation, int code) {
        this.service = service;
        this.generation = generation;
        this.code = code;
    }

    @Override
    public final Unit invoke() {
        // Unlike the reset task, the close code is passed through unchanged.
        InvitationService.onSocketFailure(service, generation, code);
        return Unit.INSTANCE;
    }
}

package app.bridge;

import com.bravilor.games.InvitationService;

public final class InvitationResetTask implements Q1.a_2 {
    public final InvitationService service;
    public final int code;

    public InvitationResetTask(InvitationService service, int code) {
        this.service = service;
        this.code = code;
    }

    @Override
    public final Object a() {
        // Same failure path as the status task, with extra fixed at 0.
        InvitationService.onSocketFailure(service, code, 0);
        return kotlin.Unit.INSTANCE;
    }
}

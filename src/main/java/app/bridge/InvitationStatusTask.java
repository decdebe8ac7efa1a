package app.bridge;

import com.bravilor.games.InvitationService;

/**
 * Reports a socket failure with both its code and its extra value.
 */
public final class InvitationStatusTask implements Q1.a_2 {
    public final InvitationService service;
    public final int code;
    public final int extra;

    public InvitationStatusTask(InvitationService service, int code, int extra) {
        this.service = service;
        this.code = code;
        this.extra = extra;
    }

    @Override
    public final Object a() {
        // Unlike the reset task, the extra value is passed through unchanged.
        InvitationService.onSocketFailure(service, code, extra);
        return kotlin.Unit.INSTANCE;
    }
}

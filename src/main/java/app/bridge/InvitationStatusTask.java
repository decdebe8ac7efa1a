package app.bridge;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import com.bravilor.games.InvitationService;

/**
 * Reports a socket failure with both its code and its extra value.
 */
public final class InvitationStatusTask implements Function0<Unit> {
    public final InvitationService service;
    public final int code;
    public final int extra;

    public InvitationStatusTask(InvitationService service, int code, int extra) {
        this.service = service;
        this.code = code;
        this.extra = extra;
    }

    @Override
    public final Unit invoke() {
        // Unlike the reset task, the extra value is passed through unchanged.
        InvitationService.onSocketFailure(service, code, extra);
        return Unit.INSTANCE;
    }
}

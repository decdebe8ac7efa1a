package callbacks;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import android.content.Context;

import app.bridge.PipCloseManager;

/**
 * Callback of the resend pass MainActivity runs at start: while resignations are still pending,
 * the close job is scheduled to send them later.
 */
public final class PendingCloseScheduler implements Function1<Object, Unit> {
    public final int kind;
    public final Object target;

    public PendingCloseScheduler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Unit invoke(Object value) {
        // value is true while some pending entry is still unsettled.
        if ((Boolean) value) {
            PipCloseManager.scheduleCloseJob((Context) target);
        }
        return Unit.INSTANCE;
    }
}

package callbacks;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Callback of the resend pass started when a close request is queued. The close job is already
 * scheduled at that point, so the outcome leaves nothing to do.
 */
public final class ResultWrapper implements Function1<Object, Unit> {
    public final int kind;

    public ResultWrapper(int kind) {
        this.kind = kind;
    }

    @Override
    public final Unit invoke(Object value) {
        return Unit.INSTANCE;
    }
}

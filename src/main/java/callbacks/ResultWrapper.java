package callbacks;

/**
 * Callback of the resend pass started when a close request is queued. The close job is already
 * scheduled at that point, so the outcome leaves nothing to do.
 */
public final class ResultWrapper implements Q1.l_2 {
    public final int kind;

    public ResultWrapper(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object f(Object value) {
        return kotlin.Unit.INSTANCE;
    }
}

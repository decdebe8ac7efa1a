package adapters;

import results.MethodResult;

/**
 * Answers a finished request with its value; kind 2 gets the integrity token string.
 */
public final class ResultAdapter implements Q1.l_2 {
    public final int kind;
    public final MethodResult result;

    public ResultAdapter(int kind, MethodResult result) {
        this.kind = kind;
        this.result = result;
    }

    @Override
    public final Object f(Object value) {
        this.result.success((String) value);
        return kotlin.Unit.INSTANCE;
    }
}

package adapters;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import results.MethodResult;

/**
 * Answers a finished request with its value; kind 2 gets the integrity token string.
 */
public final class ResultAdapter implements Function1<Object, Unit> {
    public final int kind;
    public final MethodResult result;

    public ResultAdapter(int kind, MethodResult result) {
        this.kind = kind;
        this.result = result;
    }

    @Override
    public final Unit invoke(Object value) {
        this.result.success((String) value);
        return Unit.INSTANCE;
    }
}

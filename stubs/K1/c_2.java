// Stand-in for the Kotlin runtime's ContinuationImpl: a suspend call's frame, resumed through
// l(result) (invokeSuspend), completing into the caller's continuation.
package K1;

import I1.d_2;

public abstract class c_2 implements d_2 {
    public final d_2 completion;

    public c_2(d_2 completion) {
        this.completion = completion;
    }

    public abstract Object l(Object result);
}

// Stand-in for local_auth's result to Dart: Z(result) answers the wrapped method result with the
// result's name. The same class is the flow the c2.j_2 and c2.l_2 frames re-enter: c(...) with
// such a frame takes the frame's flag bit back and completes with the result the frame holds.
package B1;

import results.MethodResult;

public class l_2 implements c2.d_2 {
    public final MethodResult result;

    public l_2(MethodResult result) {
        this.result = result;
    }

    public void Z(i_2 authResult) {
        result.success(authResult.name());
    }

    @Override
    public Object c(c2.e collector, I1.d_2 continuation) {
        if (continuation instanceof c2.j_2) {
            c2.j_2 frame = (c2.j_2) continuation;
            frame.j &= Integer.MAX_VALUE;
            return frame.i;
        }
        c2.l_2 frame = (c2.l_2) continuation;
        frame.j &= Integer.MAX_VALUE;
        return frame.i;
    }
}

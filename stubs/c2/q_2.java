// Stand-in for kotlinx.coroutines' shared flow. Only its resumption is reached here: re-entered
// with its p frame, it takes the frame's flag bit back and completes with the result the frame
// holds.
package c2;

public class q_2 implements d_2 {
    @Override
    public Object c(e collector, I1.d_2 continuation) {
        p frame = (p) continuation;
        frame.p &= Integer.MAX_VALUE;
        return frame.n;
    }
}

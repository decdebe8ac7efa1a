// Stand-in for a kotlinx.coroutines flow collector. Only its resumption is reached here:
// re-entered with its c2.k_2 frame, it takes the frame's flag bit back and completes with the
// result the frame holds.
package C1;

public class t_2 implements c2.e {
    @Override
    public Object e(Object value, K1.c_2 continuation) {
        c2.k_2 frame = (c2.k_2) continuation;
        frame.m &= Integer.MAX_VALUE;
        return frame.k;
    }
}

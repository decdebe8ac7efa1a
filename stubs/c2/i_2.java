// Stand-in for a kotlinx.coroutines flow operator. Only its resumption is reached here:
// re-entered with its h_2 frame, it takes the frame's flag bit back and completes with the result
// the frame holds.
package c2;

public class i_2 implements d_2 {
    @Override
    public Object c(e collector, I1.d_2 continuation) {
        h_2 frame = (h_2) continuation;
        frame.j &= Integer.MAX_VALUE;
        return frame.i;
    }
}

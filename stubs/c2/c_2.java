// Stand-in for a kotlinx.coroutines channel flow (collectTo into a producer scope). Only its
// resumption is reached here: re-entered with its b_2 frame, it takes the frame's flag bit back
// and completes with the result the frame holds.
package c2;

public class c_2 {
    public Object a(Object scope, K1.c_2 continuation) {
        b_2 frame = (b_2) continuation;
        frame.l &= Integer.MAX_VALUE;
        return frame.j;
    }
}

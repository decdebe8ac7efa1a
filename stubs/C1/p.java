// Stand-in for a kotlinx.coroutines flow collector. Only its resumption is reached here:
// re-entered with its c2.m_2 frame, it takes the frame's flag bit back and completes with the
// result the frame holds.
package C1;

public class p implements c2.e {
    @Override
    public Object e(Object value, K1.c_2 continuation) {
        c2.m_2 frame = (c2.m_2) continuation;
        frame.k &= Integer.MAX_VALUE;
        return frame.j;
    }
}

// Stand-in for kotlinx.coroutines' flow helpers (catch, emitAll from a channel, and a third
// collecting helper). Only their resumption is reached here: re-entered with their frame (the
// other arguments null), each takes the frame's flag bit back and completes with the result the
// frame holds.
package c2;

public final class r_2 {
    private r_2() {
    }

    public static Object a(d_2 flow, e collector, Throwable failure, g_2 frame) {
        frame.k &= Integer.MAX_VALUE;
        return frame.j;
    }

    public static Object b(e collector, b2.q_2 channel, boolean consume, f_2 frame) {
        frame.n &= Integer.MAX_VALUE;
        return frame.m;
    }

    public static Object c(e collector, n_2 frame) {
        frame.l &= Integer.MAX_VALUE;
        return frame.k;
    }
}

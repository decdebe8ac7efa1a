// Stand-in for the Play Integrity library's component (the object graph behind its manager
// factory): the application context comes from FingerprintAuthenticator as its M0.n_2 provider,
// and g provides the one integrity manager built on it.
package C1;

import android.content.Context;

import app.platform.notify.FingerprintAuthenticator;

public final class E_2 {
    public final M0.m_2 g;

    public E_2(Context context) {
        this.g = new M0.m_2(new FingerprintAuthenticator(context));
    }

    // The same class is the flow the c2.a_2 frame re-enters: with that frame it takes the
    // frame's flag bit back and completes with the result the frame holds.
    public Object c(Object collector, I1.d_2 continuation) {
        c2.a_2 frame = (c2.a_2) continuation;
        frame.l &= Integer.MAX_VALUE;
        return frame.j;
    }
}

// Stand-in for local_auth's authentication helper: its activity (g), the completion handler that
// hears the result (h), the prompt info it shows (k), and m0() that stops it.
package B1;

import android.app.Activity;

public class c_2 {
    public final Activity g;
    public final Completion h;
    public final Object k;
    public boolean stopped;

    public c_2(Activity activity, Completion completion, Object promptInfo) {
        this.g = activity;
        this.h = completion;
        this.k = promptInfo;
    }

    /** Stops the helper: it no longer follows its activity. */
    public void m0() {
        stopped = true;
    }

    /** Hears the authentication result. */
    public interface Completion {
        void a(i_2 result);
    }
}

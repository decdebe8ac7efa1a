// Stand-in for the Play services main-thread handler behind TaskExecutors.MAIN_THREAD.
package E0;

import android.os.Handler;
import android.os.Looper;

public class e extends Handler {
    public e(Looper looper, int kind) {
        super(looper);
    }
}

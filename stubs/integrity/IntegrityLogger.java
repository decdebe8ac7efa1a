// Stand-in for the Play Integrity library's logger: formats a call with its arguments into the log.
package integrity;

import android.util.Log;

import java.util.Locale;

public final class IntegrityLogger {
    public final String tag;

    public IntegrityLogger(String tag) {
        this.tag = tag;
    }

    public void log(String format, Object[] args) {
        Log.i(tag, String.format(Locale.US, format, args));
    }
}

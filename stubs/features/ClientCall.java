// Stand-in for Google Play services' remote calls of a client (kind 4: startSmsUserConsent). The
// host accepts the consent request and completes the task; the SMS itself arrives later as the
// SMS_RETRIEVED broadcast the host sends.
package features;

import com.google.android.gms.common.internal.a_2;

import tasks.TaskSource;

public final class ClientCall {
    public final int kind;
    public final Object client;

    public ClientCall(int kind, Object client) {
        this.kind = kind;
        this.client = client;
    }

    public void run(a_2 service, TaskSource source) {
        if (kind == 4) {
            source.setResult(null);
        } else {
            source.setException(new UnsupportedOperationException("Call " + kind));
        }
    }
}

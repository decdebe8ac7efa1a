package foreground;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;

/**
 * Enters the foreground with the service type declared in the manifest, which API 34 requires.
 */
public final class ForegroundStarter {
    private ForegroundStarter() {
    }

    public static void start(Service service, Notification note) {
        service.startForeground(700, note, ServiceInfo.FOREGROUND_SERVICE_TYPE_REMOTE_MESSAGING);
    }
}

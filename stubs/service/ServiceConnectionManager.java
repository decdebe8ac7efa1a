// Stand-in for the Play Core service connection manager of the Play Integrity client: the
// service it would bind to is played by the client itself, so queued calls simply run on the
// connection's own handler thread.
package service;

import android.os.Handler;
import android.os.HandlerThread;

public final class ServiceConnectionManager {
    public final String name;
    private Handler handler;

    public ServiceConnectionManager(String name) {
        this.name = name;
    }

    public synchronized Handler handler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread(name, 10);
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }
}

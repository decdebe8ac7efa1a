package app.input;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

public final class MainThreadExecutor implements Executor {
    public final int mode;
    public final Handler handler;

    @Override
    public void execute(Runnable command) {
        // Modes 0 and 2 throw when post fails because the looper is quitting. Modes 1, 3, 4 and 5
        // drop the command silently.
        switch (mode) {
            case 0: {
                // getClass() makes a null command fail before it is posted.
                command.getClass();
                Handler h = handler;
                if (!h.post(command)) {
                    throw new RejectedExecutionException(h + " is shutting down");
                }
                break;
            }
            case 1:
                handler.post(command);
                break;
            case 2: {
                command.getClass();
                Handler h = handler;
                if (!h.post(command)) {
                    throw new RejectedExecutionException(h + " is shutting down");
                }
                break;
            }
            case 3:
                handler.post(command);
                break;
            case 4:
                handler.post(command);
                break;
            case 5:
                handler.post(command);
                break;
            default:
                ((E0.e) handler).post(command);
        }
    }
    
    public MainThreadExecutor(int mode) {
        this.mode = mode;
        // Every mode posts to the main looper. Only mode 6 builds an E0.e, which the default
        // execute branch requires.
        switch (mode) {
            case 3:
                this.handler = new Handler(Looper.getMainLooper());
                break;
            case 4:
                this.handler = new Handler(Looper.getMainLooper());
                break;
            case 6: {
                E0.e h = new E0.e(Looper.getMainLooper(), 0);
                Looper.getMainLooper();
                this.handler = h;
                break;
            }
            default:
                this.handler = new Handler(Looper.getMainLooper());
        }
    }
    
    public MainThreadExecutor(Handler handler, int mode) {
        this.mode = mode;
        this.handler = handler;
    }
}

package app.input;

import C1.i_2;

import android.os.CancellationSignal;
import android.view.KeyEvent;

import k1.z_2;

public final class KeyEventCancelState {  
    public Object signal;
    public boolean handled;

    public void cancel() {
        CancellationSignal cancellationSignal;
        synchronized (this) {
            // The first cancel wins, and any later call returns at once.
            if (handled) {
                return;
            }
            handled = true;
            cancellationSignal = (CancellationSignal) signal;
        }
        
        // The signal is cancelled outside the lock. Waiters are woken even if cancel throws.
        if (cancellationSignal != null) {
            try {
                cancellationSignal.cancel();
            } catch (Throwable error) {
                synchronized (this) {
                    notifyAll();
                }
                throw error;
            }
        }
        synchronized (this) {
            notifyAll();
        }
    }

    public void onKeyEventHandled(boolean handledRemaining) {
        // This must run once per instance. Here signal holds a z_2 instead of a
        // CancellationSignal.
        if (handled) {
            throw new IllegalStateException("The onKeyEventHandledCallback should be called exactly once.");
        }
        handled = true;
        
        z_2 pendingEvent = (z_2) signal;
        int pending = pendingEvent.b - 1;
        pendingEvent.b = pending;
        
        boolean anyHandled = handledRemaining | pendingEvent.a;
        pendingEvent.a = anyHandled;
        
        // The key event goes to a0 only when the last pending handler reports and none handled it.
        if (pending == 0 && !anyHandled) {
            i_2 manager = (i_2) pendingEvent.d;
            KeyEvent keyEvent = (KeyEvent) pendingEvent.c;
            manager.a0(keyEvent);
        }
    }
}

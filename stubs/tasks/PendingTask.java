// Stand-in for Google Play services Tasks (the Task implementation with its listener queue):
// holds the outcome once complete and hands it to each queued listener on that listener's executor.
package tasks;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

public final class PendingTask extends TaskHandle {
    public final ConcurrentLinkedQueue<ListenerEntry> listenerQueue = new ConcurrentLinkedQueue<>();
    private boolean complete;
    Object result;
    Exception exception;

    public PendingTask addSuccessListener(Executor executor, SuccessListener listener) {
        listenerQueue.add(new ListenerEntry(executor, listener));
        flushListeners();
        return this;
    }

    /** Runs every queued listener once the task is complete; before that they wait in the queue. */
    public void flushListeners() {
        synchronized (this) {
            if (!complete) {
                return;
            }
        }
        ListenerEntry entry;
        while ((entry = listenerQueue.poll()) != null) {
            entry.dispatch(this);
        }
    }

    boolean complete(Object result, Exception exception) {
        synchronized (this) {
            if (complete) {
                return false;
            }
            this.complete = true;
            this.result = result;
            this.exception = exception;
        }
        flushListeners();
        return true;
    }

    @Override
    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }
}

// Stand-in for Google Play services Tasks (the queued listener entries of a task): one entry per
// listener with the executor it runs on; with a continued task it is a continuation that completes
// that task from the listener's outcome.
package tasks;

import java.util.concurrent.Executor;

public final class ListenerEntry {
    public final Executor executor;
    public final Object listener;
    public final PendingTask continued;

    public ListenerEntry(Executor executor, Object listener) {
        this(executor, listener, null);
    }

    public ListenerEntry(Executor executor, Object listener, PendingTask continued) {
        this.executor = executor;
        this.listener = listener;
        this.continued = continued;
    }

    void dispatch(PendingTask task) {
        executor.execute(() -> {
            boolean ok = task.isSuccessful();
            if (continued != null) {
                if (!ok) {
                    continued.complete(null, task.exception);
                    return;
                }
                try {
                    continued.complete(((SuccessContinuation) listener).then(task.result), null);
                } catch (Exception e) {
                    continued.complete(null, e);
                }
            } else if (listener instanceof TaskCompleteListener) {
                ((TaskCompleteListener) listener).onComplete(task);
            } else if (ok && listener instanceof SuccessListener) {
                ((SuccessListener) listener).onSuccess(task.result);
            } else if (!ok && listener instanceof TaskFailureListener) {
                ((TaskFailureListener) listener).onFailure(task.exception);
            }
        });
    }
}

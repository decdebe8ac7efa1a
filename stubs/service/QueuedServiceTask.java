// Stand-in for the Play Core service connection manager's queued call: run on the connection's
// handler, it runs the remote call; a call the service fails fails the call's task.
package service;

import tasks.TaskSource;

public final class QueuedServiceTask implements Runnable {
    public final ServiceConnectionManager connection;
    public final TaskSource source;
    public final TaskSource completion;
    public final Runnable task;

    public QueuedServiceTask(ServiceConnectionManager connection, TaskSource source, TaskSource completion,
            Runnable task) {
        this.connection = connection;
        this.source = source;
        this.completion = completion;
        this.task = task;
    }

    @Override
    public void run() {
        try {
            task.run();
        } catch (RuntimeException e) {
            completion.trySetException(e);
        }
    }
}

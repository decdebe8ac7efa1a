// Stand-in for the Play Integrity library's remote warm-up call: run on the service connection's
// handler, it asks the (stand-in) integrity service to warm up for the project and completes the
// call's task with the session handle.
package integrity;

import tasks.TaskSource;

public final class WarmUpTask implements Runnable {
    public final IntegrityServiceClient client;
    public final TaskSource source;
    public final long projectNumber;
    public final TaskSource completion;

    public WarmUpTask(IntegrityServiceClient client, TaskSource source, long projectNumber, TaskSource completion) {
        this.client = client;
        this.source = source;
        this.projectNumber = projectNumber;
        this.completion = completion;
    }

    @Override
    public void run() {
        completion.trySetResult(client.warmUp(projectNumber));
    }
}

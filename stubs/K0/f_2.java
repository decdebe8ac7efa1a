// Stand-in for the Play Integrity library's remote token call: run on the service connection's
// handler, it asks the (stand-in) integrity service for the token of the request within the
// warm-up session and completes the call's task with it.
package K0;

import integrity.IntegrityServiceClient;

import tasks.TaskSource;

public final class f_2 implements Runnable {
    public final IntegrityServiceClient client;
    public final TaskSource source;
    public final o_2 request;
    public final long projectNumber;
    public final long handle;
    public final TaskSource completion;

    public f_2(IntegrityServiceClient client, TaskSource source, o_2 request, long projectNumber, long handle,
            TaskSource completion) {
        this.client = client;
        this.source = source;
        this.request = request;
        this.projectNumber = projectNumber;
        this.handle = handle;
        this.completion = completion;
    }

    @Override
    public void run() {
        completion.trySetResult(client.requestToken(request.requestHash, projectNumber, handle));
    }
}

/*
 * One callback class serves two unrelated jobs, chosen by kind. Kind 0 finishes a GamePipCloseJob
 * with the boolean it receives. Any other kind starts an express integrity token request: first
 * holds the request text, second the MethodResult that gets the outcome, and the incoming value
 * carries the provider, a project number and a nonce. The token call is posted to the service
 * connection's handler. Success and failure listeners run on the main-thread executor, attached to
 * the task of the same TaskSource.
 */
package app.bridge;

import adapters.ResultAdapter;

import android.app.job.JobParameters;

import app.browser.MethodCallDispatcher;
import app.input.MainThreadExecutor;

import com.bravilor.games.GamePipCloseJob;

import integrity.IntegrityProvider;
import integrity.IntegrityServiceClient;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import results.MethodResult;

import service.QueuedServiceTask;
import service.ServiceConnectionManager;

import tasks.ListenerEntry;
import tasks.MainExecutors;
import tasks.PendingTask;
import tasks.TaskSource;

public final class DispatchingCallback implements Function1<Object, Unit> {
    public final Object first;
    public final Object second;
    public final int kind;

    public DispatchingCallback(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Unit invoke(Object value) {
        switch (this.kind) {
            case 0: {
                GamePipCloseJob job = (GamePipCloseJob) first;
                JobParameters parameters = (JobParameters) second;
                // A null value would throw while unboxing. The boolean becomes jobFinished's
                // reschedule flag, so true asks the system to retry the job.
                boolean result = (Boolean) value;
                job.jobFinished(parameters, result);
                return Unit.INSTANCE;
            }
            default: {
                String text = (String) first;
                final MethodResult methodResult = (MethodResult) second;
                final K0.l_2 result = (K0.l_2) value;
                M0.l_2 optOut = M0.l_2.l;
                // The opt-out is read from a static field, and the request fails at once with this
                // message if that field is unset.
                if (optOut == null) {
                    throw new NullPointerException("Null verdictOptOut");
                }
                final K0.o_2 request = new K0.o_2(text, optOut);
                IntegrityProvider holder = result.a;
                long projectNumber = result.b;
                long nonce = result.c;

                IntegrityServiceClient client = holder.client;
                client.logger.log("requestExpressIntegrityToken(%s)", new Object[]{nonce});

                TaskSource source = new TaskSource();
                // One TaskSource backs both the token call and the queued wrapper, so the
                // listeners attached below to source.task see this request's outcome.
                K0.f_2 token = new K0.f_2(client, source, request, projectNumber, nonce, source);
                final ServiceConnectionManager connection = client.serviceConnection;
                // getClass here throws NullPointerException if the client has no service
                // connection, before anything is queued.
                connection.getClass();
                QueuedServiceTask queuedTask = new QueuedServiceTask(connection, source, source, token);
                // Posted on connection.handler(), the token request runs later rather than inside
                // this call.
                connection.handler().post(queuedTask);

                final ResultAdapter responseHandler = new ResultAdapter(2, methodResult);
                MethodCallDispatcher dispatcher = new MethodCallDispatcher(5, responseHandler);
                PendingTask task = source.task;
                task.getClass();
                MainThreadExecutor executor = MainExecutors.MAIN_THREAD;

                // On success the value goes through MethodCallDispatcher kind 5 to a ResultAdapter
                // kind 2, which wraps the same MethodResult.
                task.addSuccessListener(executor, dispatcher);

                IntegrityFailureListener failureCallback = new IntegrityFailureListener(methodResult, 1);
                ListenerEntry failureEntry = new ListenerEntry(executor, failureCallback);
                // The failure entry is appended to listenerQueue directly, and flushListeners is
                // called straight after it.
                task.listenerQueue.add(failureEntry);
                task.flushListeners();
                return Unit.INSTANCE;
            }
        }
    }
}

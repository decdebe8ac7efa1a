package app.bridge;

import M0.y_2;

import adapters.ResultAdapter;

import android.app.job.JobParameters;

import app.browser.MethodCallDispatcher;

import com.bravilor.games.GamePipCloseJob;

/**
 * The kind field picks the behaviour; first, second and value are cast to different types for each
 * kind.
 */
public final class DispatchingCallback implements Q1.l_2 {
    public final Object first;
    public final Object second;
    public final int kind;

    public DispatchingCallback(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object f(Object value) {
        switch (this.kind) {
            // Kind 0 finishes the job; a true value asks the system to reschedule it.
            case 0: {
                GamePipCloseJob job = (GamePipCloseJob) first;
                JobParameters parameters = (JobParameters) second;
                boolean result = (Boolean) value;
                job.jobFinished(parameters, result);
                return F1.h_2.a;
            }
            // Any other kind requests an express integrity token for the text and reports the
            // outcome to methodResult.
            default: {
                String text = (String) first;
                final e1.k_2 methodResult = (e1.k_2) second;
                final K0.l_2 result = (K0.l_2) value;
                M0.l_2 optOut = M0.l_2.l;
                if (optOut == null) {
                    throw new NullPointerException("Null verdictOptOut");
                }
                final K0.o_2 request = new K0.o_2(text, optOut);
                K0.m_2 holder = result.a;
                long projectNumber = result.b;
                long nonce = result.c;

                K0.i_2 client = holder.a;
                client.a.b("requestExpressIntegrityToken(%s)", new Object[]{nonce});

                J0.f_2 tcs = new J0.f_2();
                K0.f_2 token = new K0.f_2(client, tcs, request, projectNumber, nonce, tcs);
                final M0.c_2 mh = client.e;
                mh.getClass();
                y_2 cr = new y_2(mh, tcs, tcs, token);
                // The token request is posted through mh.a(), so it runs later rather than inside
                // this call.
                mh.a().post((Runnable) cr);

                final ResultAdapter responseHandler = new ResultAdapter(2, methodResult);
                MethodCallDispatcher dispatcher = new MethodCallDispatcher(5, responseHandler);
                J0.k_2 task = tcs.a;
                task.getClass();
                B.c_2 mExecutor = J0.g_2.a;

                // The success and failure listeners both run on the same executor.
                task.a(mExecutor, dispatcher);

                IntegrityFailureListener failureCallback = new IntegrityFailureListener(methodResult, 1);
                J0.h_2 lw = new J0.h_2(mExecutor, failureCallback);
                task.b.e(lw);
                task.g();
                return F1.h_2.a;
            }
        }
    }
}

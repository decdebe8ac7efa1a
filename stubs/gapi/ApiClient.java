// Stand-in for Google Play services' API client (GoogleApi): execute() builds the service client of
// its API, fails the task when the service lacks a feature the call needs, else runs the call,
// which completes the task.
package gapi;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import apidef.ApiDefinition;

import clientconfig.ClientConfig;

import com.google.android.gms.common.internal.a_2;

import features.ApiFeature;

import tasks.PendingTask;
import tasks.TaskSource;

public class ApiClient {
    public final Context context;
    public final ApiDefinition api;

    public ApiClient(Context context, Activity activity, ApiDefinition api, ApiOptions options, ApiSettings settings) {
        this.context = context;
        this.api = api;
    }

    /** {@code method} 0 reads, 1 writes; the stand-in runs both the same way. */
    public PendingTask execute(int method, ApiCall call) {
        TaskSource source = new TaskSource();
        a_2 service = api.builder.build(context, Looper.getMainLooper(), new ClientConfig(), null, null);
        for (ApiFeature needed : call.features) {
            if (!offers(service.o(), needed)) {
                source.setException(new UnsupportedOperationException("Missing feature " + needed.name));
                return source.task;
            }
        }
        call.executor.run(service, source);
        return source.task;
    }

    private static boolean offers(ApiFeature[] offered, ApiFeature needed) {
        for (ApiFeature feature : offered) {
            if (feature.name.equals(needed.name) && feature.version >= needed.version) {
                return true;
            }
        }
        return false;
    }
}

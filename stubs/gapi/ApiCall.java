// Stand-in for Google Play services' task API call (TaskApiCall): the remote call to run, the
// features it needs and its method key.
package gapi;

import features.ApiFeature;
import features.ClientCall;

public final class ApiCall {
    public final ClientCall executor;
    public final ApiFeature[] features;
    public final boolean autoResolve;
    public final int methodKey;

    public ApiCall(ClientCall executor, ApiFeature[] features, boolean autoResolve, int methodKey) {
        this.executor = executor;
        this.features = features;
        this.autoResolve = autoResolve;
        this.methodKey = methodKey;
    }
}

// Stand-in for Google Play services' TaskApiCall.Builder.
package calls;

import features.ApiFeature;
import features.ClientCall;

import gapi.ApiCall;

public final class ApiCallBuilder {
    public boolean autoResolve;
    public ClientCall executor;
    public ApiFeature[] features;
    public int methodKey;

    /**
     * Play services' build() rejects a missing executor; this stub builds the call even when
     * executor is null.
     */
    public ApiCall build() {
        return new ApiCall(executor, features, autoResolve, methodKey);
    }
}

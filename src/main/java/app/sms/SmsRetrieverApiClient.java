/*
 * Connects the base service client a_2 to the SMS retriever service. It supplies the interface
 * descriptor, the service start action, the value 12451000 from g, and ConsentTypes.ALL_FEATURES
 * as the feature list. The binder from the connection is turned into an IInterface by n.
 */
package app.sms;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import clientconfig.ClientConfig;

import features.ApiFeature;

import gapi.ConnectionListener;
import gapi.FailureListener;

public final class SmsRetrieverApiClient extends com.google.android.gms.common.internal.a_2 {
    @Override // com.google.android.gms.common.internal.a_2
    public final IInterface n(IBinder iBinder) {
        // A null binder yields null rather than a wrapper.
        if (iBinder == null) {
            return null;
        }
        // A local interface of the expected type is reused as is; anything else is wrapped in a
        // new SmsRetrieverService around the binder.
        IInterface localInterface = iBinder.queryLocalInterface("com.google.android.gms.auth.api.phone.internal.ISmsRetrieverApiService");
        return localInterface instanceof SmsRetrieverService ? (SmsRetrieverService) localInterface : new SmsRetrieverService(iBinder);
    }

    @Override // com.google.android.gms.common.internal.a_2
    public final String r() {
        // Must match the descriptor queried in n, or the local-interface lookup would not find the
        // service.
        return "com.google.android.gms.auth.api.phone.internal.ISmsRetrieverApiService";
    }

    @Override // com.google.android.gms.common.internal.a_2
    public final String s() {
        return "com.google.android.gms.auth.api.phone.service.SmsRetrieverApiService.START";
    }

    @Override // com.google.android.gms.common.internal.a_2
    public final int g() {
        return 12451000;
    }

    @Override // com.google.android.gms.common.internal.a_2
    public final ApiFeature[] o() {
        return ConsentTypes.ALL_FEATURES;
    }

    public SmsRetrieverApiClient(Context context, Looper looper, int code, ClientConfig clientConfig, ConnectionListener connectionListener, FailureListener failureListener) {
        super(context, looper, code, clientConfig, connectionListener, failureListener);
    }
}

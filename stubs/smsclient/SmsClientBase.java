// Stand-in for Google Play services' SmsRetrieverClient base: the SMS retriever API, whose service
// client is the app's SmsRetrieverApiClient.
package smsclient;

import android.app.Activity;
import android.content.Context;

import apidef.ApiDefinition;

import app.sms.SmsRetrieverApiClient;

import gapi.ApiClient;
import gapi.ApiOptions;
import gapi.ApiSettings;

public abstract class SmsClientBase extends ApiClient {
    public static final ApiDefinition API = new ApiDefinition("SmsRetriever.API",
            (context, looper, config, connectionListener, failureListener) ->
                    new SmsRetrieverApiClient(context, looper, 126, config, connectionListener, failureListener));

    public SmsClientBase(Context context, Activity activity, ApiDefinition api, ApiOptions options, ApiSettings settings) {
        super(context, activity, api, options, settings);
    }
}

/*
 * Concrete client that passes context, activity, API definition, options and settings unchanged to
 * SmsClientBase, adding no behavior.
 */
package app.sms;

import android.content.Context;

import apidef.ApiDefinition;

import com.bravilor.games.MainActivity;

import gapi.ApiOptions;
import gapi.ApiSettings;

import smsclient.SmsClientBase;

public final class SmsRetrieverClient extends SmsClientBase {
    public SmsRetrieverClient(Context context, MainActivity mainActivity, ApiDefinition api, ApiOptions options, ApiSettings settings) {
        super(context, mainActivity, api, options, settings);
    }
}

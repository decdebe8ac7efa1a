/*
 * One broadcast receiver class with three roles chosen by type. Type 0 finishes a WebViewActivity
 * on a close action, type 1 forwards to a BroadcastHandler, and any other value handles SMS
 * retriever broadcasts for a ReceiverRegistry. In the SMS role it unregisters itself on the first
 * status-bearing broadcast of an active session. If status.f is 0 it then launches the consent
 * activity with request code 504, recording the session in consentSession.
 */
package app.browser;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.common.api.Status;
import com.bravilor.games.MainActivity;

import events.BroadcastHandler;

import io.flutter.plugins.urllauncher.WebViewActivity;

import registry.ReceiverRegistry;

public final class SmsBroadcastReceiver extends BroadcastReceiver {

    public final int type;

    public final Object target;

    public SmsBroadcastReceiver(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        switch (this.type) {
            case 0:
                if ("close action".equals(intent.getAction())) {
                    ((WebViewActivity) this.target).finish();
                }
                break;
            case 1:
                ((BroadcastHandler) this.target).handleBroadcast();
                break;
            default:
                ReceiverRegistry receiverRegistry = (ReceiverRegistry) this.target;
                MainActivity mainActivity = (MainActivity) receiverRegistry.activity;
                Intrinsics.checkNotNullParameter(context, "context");
                Intrinsics.checkNotNullParameter(intent, "intent");
                // Broadcasts with any other action are ignored.
                if (Intrinsics.areEqual(intent.getAction(), "com.google.android.gms.auth.api.phone.SMS_RETRIEVED")) {
                    Integer num = (Integer) receiverRegistry.session;
                    // With no active session, for example after stop, the broadcast is dropped.
                    if (num != null) {
                        Status status = (Status) intent.getParcelableExtra("com.google.android.gms.auth.api.phone.EXTRA_STATUS");
                        // A broadcast without a status is ignored and keeps the receiver
                        // registered.
                        if (status != null) {
                            if (receiverRegistry.registered) {
                                receiverRegistry.registered = false;
                                mainActivity.unregisterReceiver((SmsBroadcastReceiver) receiverRegistry.receiver);
                            }
                            // The consent screen opens only when status.f is 0 and no consent
                            // session is pending, so a second broadcast cannot start a second
                            // consent activity.
                            if (status.f == 0 && ((Integer) receiverRegistry.consentSession) == null) {
                                Intent consentIntent = (Intent) intent.getParcelableExtra("com.google.android.gms.auth.api.phone.EXTRA_CONSENT_INTENT");
                                if (consentIntent != null) {
                                    try {
                                        receiverRegistry.consentSession = num;
                                        mainActivity.startActivityForResult(consentIntent, 504);
                                    } catch (Exception e) {
                                        // A failed launch clears consentSession so a later
                                        // broadcast is not blocked.
                                        receiverRegistry.consentSession = null;
                                    }
                                }
                            }
                        }
                    }
                }
                break;
        }
    }
}

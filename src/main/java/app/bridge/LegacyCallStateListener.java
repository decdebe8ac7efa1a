/*
 * Relays call-state changes from the deprecated PhoneStateListener to a CallStateSink, dropping
 * the incoming number so the sink gets the same integer state that CallStateCallback delivers.
 */
package app.bridge;

import android.telephony.PhoneStateListener;

import calls.CallStateSink;

@SuppressWarnings("deprecation")
public final class LegacyCallStateListener extends PhoneStateListener {
    public final CallStateSink callback;

    public LegacyCallStateListener(CallStateSink callback) {
        this.callback = callback;
    }

    @Override
    public final void onCallStateChanged(int state, String incomingNumber) {
        callback.onState(state);
    }
}

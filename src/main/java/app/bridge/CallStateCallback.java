/*
 * Forwards call-state changes from the TelephonyCallback API to a CallStateSink, passing on only
 * the integer state.
 */
package app.bridge;

import android.telephony.TelephonyCallback;

import calls.CallStateSink;

public final class CallStateCallback extends TelephonyCallback implements TelephonyCallback.CallStateListener {
    public final CallStateSink callback;

    public CallStateCallback(CallStateSink callback) {
        this.callback = callback;
    }

    @Override
    public final void onCallStateChanged(int state) {
        callback.onState(state);
    }
}

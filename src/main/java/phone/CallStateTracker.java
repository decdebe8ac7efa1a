/*
 * Bridges telephony call-state changes to the com.bravilor.games/call_state channel, with
 * MethodCallDispatcher kind 1 handed to the channel as its handler. start replaces any held
 * listener with a new one (TelephonyCallback from API 31, PhoneStateListener before) and answers
 * the cached state; both listener forms report through CallStateSink to onState, which maps the
 * code to a word, caches it and passes it to the channel as "changed". stop detaches whichever
 * listener is held.
 */
package phone;

import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyCallback;
import android.telephony.TelephonyManager;

import app.bridge.CallStateCallback;
import app.bridge.LegacyCallStateListener;
import app.browser.MethodCallDispatcher;

import calls.CallStateSink;

import com.bravilor.games.MainActivity;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import l.m_2;

import results.MethodResult;

/**
 * Call state for the channel com.bravilor.games/call_state: listens while started and sends each
 * state to Dart as "changed".
 */
public final class CallStateTracker implements CallStateSink {
    public final MainActivity activity;
    /** Null on a device without telephony. */
    public final TelephonyManager telephonyManager;
    public final v1.h_2 methodChannel;
    /** The start call waiting for the READ_PHONE_STATE request (502). */
    public MethodResult pendingResult;
    /**
     * Starts as "idle", so a start before any callback answers idle.
     */
    public String currentState = "idle";
    /**
     * Holds a TelephonyCallback or a PhoneStateListener, or null while not listening; stop picks
     * the unregister call by its type.
     */
    private Object listener;

    public CallStateTracker(MainActivity activity, m_2 messenger) {
        this.activity = activity;
        this.telephonyManager = activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)
                ? activity.getSystemService(TelephonyManager.class) : null;
        this.methodChannel = new v1.h_2(messenger, "com.bravilor.games/call_state", 1);
        this.methodChannel.b(new MethodCallDispatcher(1, this));
    }

    /** Listens for call-state changes (READ_PHONE_STATE is granted) and answers the current state. */
    @SuppressWarnings("deprecation")
    public void start(MethodResult result) {
        // Clearing first means a repeated start never leaves two listeners registered.
        stop();
        if (Build.VERSION.SDK_INT >= 31) {
            CallStateCallback callback = new CallStateCallback(this);
            // The main executor delivers callbacks on the main thread.
            telephonyManager.registerTelephonyCallback(activity.getMainExecutor(), callback);
            listener = callback;
        } else {
            LegacyCallStateListener legacyListener = new LegacyCallStateListener(this);
            telephonyManager.listen(legacyListener, PhoneStateListener.LISTEN_CALL_STATE);
            listener = legacyListener;
        }
        // The answer is a map such as {enabled: true, state: "ringing"}.
        result.success(MapsKt.mapOf(new Pair("enabled", Boolean.TRUE), new Pair("state", currentState)));
    }

    @SuppressWarnings("deprecation")
    public void stop() {
        // The field is cleared before unregistering, so a second stop finds null and does nothing.
        Object current = listener;
        listener = null;
        if (current instanceof TelephonyCallback) {
            telephonyManager.unregisterTelephonyCallback((TelephonyCallback) current);
        } else if (current != null) {
            telephonyManager.listen((PhoneStateListener) current, PhoneStateListener.LISTEN_NONE);
        }
    }

    @Override
    public void onState(int state) {
        // Example: 1 gives "ringing" and 2 gives "offhook"; 0 and any other code give "idle".
        currentState = state == TelephonyManager.CALL_STATE_RINGING ? "ringing"
                : state == TelephonyManager.CALL_STATE_OFFHOOK ? "offhook" : "idle";
        methodChannel.a("changed", currentState, null);
    }
}

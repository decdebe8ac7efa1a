package app.platform.notify;

import M0.n_2;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

import java.security.Signature;

import javax.crypto.Cipher;
import javax.crypto.Mac;

import app.input.KeyEventCancelState;

import z.m_2;

import u1.k_2;

public final class FingerprintAuthenticator implements n_2 {
    public final Context context;
    
    /**
     * Keeps the context exactly as given. The other constructor keeps only the application
     * context.
     */
    public FingerprintAuthenticator(Context context, boolean ignored) {
        this.context = context;
    }

    public FingerprintAuthenticator(Context context) {
        Context applicationContext = context.getApplicationContext();
        this.context = applicationContext;
    }

    @Override
    public Object e() {
        return this.context;
    }

    public static FingerprintManager getFingerprintManager(Context context) {
        // Null means there is no fingerprint hardware. authenticate then returns without ever
        // invoking the callback.
        if (context.getPackageManager().hasSystemFeature("android.hardware.fingerprint")) {
            return context.getSystemService(FingerprintManager.class);
        }
        return null;
    }

    public void authenticate(k_2 crypto, KeyEventCancelState cancelState, final m_2 callback) {
        CancellationSignal cancellationSignal = null;
        if (cancelState != null) {
            // The signal is created lazily under the same lock cancel uses. If cancel already ran
            // while no signal existed, the new signal is cancelled immediately.
            synchronized (cancelState) {
                if (cancelState.signal == null) {
                    CancellationSignal signal = new CancellationSignal();
                    cancelState.signal = signal;
                    if (cancelState.handled) {
                        signal.cancel();
                    }
                }
                cancellationSignal = (CancellationSignal) cancelState.signal;
            }
        }
        
        FingerprintManager fingerprintManager = getFingerprintManager(this.context);
        if (fingerprintManager == null) {
            return;
        }
        
        FingerprintManager.CryptoObject cryptoObject = null;
        // Only one crypto object is used, chosen in the order Cipher, then Signature, then Mac. A
        // null crypto or all-null fields authenticate without one.
        if (crypto != null) {
            Signature signature = crypto.f;
            Cipher cipher = crypto.g;
            Mac mac = crypto.h;
            if (cipher != null) {
                cryptoObject = new FingerprintManager.CryptoObject(cipher);
            } else if (signature != null) {
                cryptoObject = new FingerprintManager.CryptoObject(signature);
            } else if (mac != null) {
                cryptoObject = new FingerprintManager.CryptoObject(mac);
            }
        }
        
        z.a_2 fingerprintCallback = new z.a_2(callback);
        // Flags are 0. With a null handler, callbacks arrive on the manager's default looper.
        fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0, fingerprintCallback, null);
    }
}

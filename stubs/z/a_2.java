// Stand-in for androidx.core's wrapper that turns the platform fingerprint callback into the
// compat callback m_2, handing on the crypto object the authentication unlocked.
package z;

import android.hardware.fingerprint.FingerprintManager;

import u1.k_2;

public class a_2 extends FingerprintManager.AuthenticationCallback {
    public final m_2 callback;

    public a_2(m_2 callback) {
        this.callback = callback;
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence message) {
        callback.a(errorCode, message);
    }

    @Override
    public void onAuthenticationHelp(int helpCode, CharSequence message) {
        callback.b(helpCode, message);
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        FingerprintManager.CryptoObject crypto = result.getCryptoObject();
        callback.c(crypto == null ? null : new k_2(crypto.getSignature(), crypto.getCipher(), crypto.getMac()));
    }

    @Override
    public void onAuthenticationFailed() {
        callback.d();
    }
}

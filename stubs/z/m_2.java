// Stand-in for androidx.core's FingerprintManagerCompat.AuthenticationCallback: what the caller
// of an authentication hears (error, help, success with the unlocked crypto object, failure).
package z;

import u1.k_2;

public abstract class m_2 {
    public void a(int errorCode, CharSequence message) {
    }

    public void b(int helpCode, CharSequence message) {
    }

    public void c(k_2 crypto) {
    }

    public void d() {
    }
}

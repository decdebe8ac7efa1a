// Stand-in for androidx.core's FingerprintManagerCompat.CryptoObject: the signature (f), cipher (g)
// or MAC (h) an authentication unlocks.
package u1;

import java.security.Signature;

import javax.crypto.Cipher;
import javax.crypto.Mac;

public class k_2 {
    public final Signature f;
    public final Cipher g;
    public final Mac h;

    public k_2(Signature signature, Cipher cipher, Mac mac) {
        this.f = signature;
        this.g = cipher;
        this.h = mac;
    }
}

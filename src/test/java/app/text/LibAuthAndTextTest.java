/*
 * Robolectric tests for fingerprint and biometric helpers and for text layout parameters. The
 * fingerprint test declares the hardware feature and authenticates through
 * FingerprintAuthenticator with a u1.k_2 holding a Signature and a Cipher. It then makes the
 * shadow FingerprintManager succeed and checks which crypto object reaches the callback and that
 * cancelling the shared KeyEventCancelState cancels its CancellationSignal, even when the cancel
 * came before authenticate. Later tests drive the failure dialog buttons, CryptoCallbacks and the
 * BiometricCompat helpers, and check that TextLayoutParams equality reads live paint values.
 */
package app.text;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PictureInPictureParams;
import android.hardware.biometrics.BiometricPrompt;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;

import app.bridge.GraphicsCompat;
import app.input.KeyEventCancelState;
import app.platform.notify.FingerprintAuthenticator;
import app.ui.dialog.CryptoCallbacks;
import app.ui.dialog.FailureDialogClickListener;

import java.security.Signature;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import l.m_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

@RunWith(RobolectricTestRunner.class)
public class LibAuthAndTextTest {
    @Test
    public void fingerprintUsesTheCipherFirstAndHonoursAnEarlierCancel() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Declares fingerprint hardware on the shadow package manager before authentication is
        // tried.
        shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.fingerprint", true);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        u1.k_2[] unlocked = new u1.k_2[1];
        KeyEventCancelState cancel = new KeyEventCancelState();
        new FingerprintAuthenticator(app).authenticate(new u1.k_2(Signature.getInstance("SHA256withRSA"), cipher, null), cancel, new z.m_2() {
            @Override
            public void c(u1.k_2 crypto) {
                unlocked[0] = crypto;
            }
        });
        ((ShadowFingerprintManager) Shadow.extract(app.getSystemService(FingerprintManager.class))).authenticationSucceeds();
        // With both a Signature and a Cipher supplied, the crypto object given to the callback
        // carries only the cipher, in g, with f null.
        assertSame(cipher, unlocked[0].g);
        assertNull(unlocked[0].f);
        cancel.cancel();
        // cancel on the state reaches the CancellationSignal the authenticator left in its signal
        // field.
        assertTrue(((CancellationSignal) cancel.signal).isCanceled());

        KeyEventCancelState early = new KeyEventCancelState();
        early.cancel();
        // The earlier cancel still counts: after authenticate, early.signal is a
        // CancellationSignal that is already cancelled.
        new FingerprintAuthenticator(app).authenticate(null, early, new z.m_2() { });
        assertTrue(((CancellationSignal) early.signal).isCanceled());
    }

    @Test
    public void biometricDialogsAndCryptoCallbacksReportTheResult() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<B1.i_2> results = new ArrayList<>();
        B1.c_2 helper = new B1.c_2(activity, results::add, "info");
        // With 1 the click starts no activity, and with 0 it opens the security settings; both
        // clicks report FAILURE and leave the helper stopped.
        new FailureDialogClickListener(helper, 1).onClick(null, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
        new FailureDialogClickListener(helper, 0).onClick(null, 0);
        assertEquals("android.settings.SECURITY_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(List.of(B1.i_2.FAILURE, B1.i_2.FAILURE), results);
        assertTrue(helper.stopped);

        B1.f_2 plugin = new B1.f_2();
        m_2.Response response = new m_2.Response();
        CryptoCallbacks callbacks = new CryptoCallbacks(plugin, new B1.l_2(response));
        callbacks.notifyResult(B1.i_2.FAILURE);
        // Until plugin.h is set to true the result is held back and the response stays unanswered;
        // afterwards FAILURE is sent as its name.
        assertFalse(response.answered);
        plugin.h.set(true);
        callbacks.notifyResult(B1.i_2.FAILURE);
        assertEquals("FAILURE", response.value);
        // A further result after the response was answered must not throw.
        callbacks.notifyResult(B1.i_2.FAILURE);
        // The two lambdas decide the outcome: process passes the key bytes and the supplier's
        // algorithm to the factory, giving a SecretKeySpec named AES.
        Object key = new CryptoCallbacks((W0.B_2) (bytes, algorithm) -> new SecretKeySpec((byte[]) bytes, (String) algorithm), (W0.C_2) () -> "AES")
                .process(new N0.f_2(new byte[16]));
        assertEquals("AES", ((SecretKeySpec) key).getAlgorithm());

        BiometricPrompt.Builder builder = BiometricCompat.createBiometricBuilder(activity).setTitle("Sign in");
        // The negative button text set through the compat helper must show on the built prompt.
        BiometricCompat.setNegativeButtonCompat(builder, "Cancel", Executors.newSingleThreadExecutor(), new plugin.NegativeButtonListener(helper));
        assertEquals("Cancel", builder.build().getNegativeButtonText());
        Cipher gcm = Cipher.getInstance("AES/GCM/NoPadding");
        // The crypto object wraps the same Cipher instance, not a copy.
        assertSame(gcm, BiometricCompat.createCryptoObject(gcm).getCipher());
    }

    @Test
    public void textParamsCompareByPaintValuesAndGraphicsCompatAppliesTheSetting() {
        TextPaint paint = new TextPaint();
        paint.setTextSize(14f);
        TextPaint equalPaint = new TextPaint();
        equalPaint.setTextSize(14f);
        TextLayoutParams params = new TextLayoutParams(paint, TextDirectionHeuristics.LTR, 1, 0);
        TextLayoutParams same = new TextLayoutParams(equalPaint, TextDirectionHeuristics.LTR, 1, 0);
        assertEquals(params, same);
        assertEquals(params.hashCode(), same.hashCode());
        // Text direction takes part in equality.
        assertNotEquals(params, new TextLayoutParams(equalPaint, TextDirectionHeuristics.RTL, 1, 0));
        // Equality reads the paint's current values, so changing the size after construction makes
        // params that were equal differ.
        equalPaint.setTextSize(15f);
        assertNotEquals(params, same);
        // toString starts with textSize and ends with breakStrategy and hyphenationFrequency, and
        // the wildcard covers the fields in between.
        assertTrue(params.toString().matches("\\{textSize=14.0, .*, breakStrategy=1, hyphenationFrequency=0}"));

        PictureInPictureParams.Builder pip = new PictureInPictureParams.Builder();
        GraphicsCompat.disableSeamlessResize(pip);
        assertFalse(pip.build().isSeamlessResizeEnabled());
    }
}

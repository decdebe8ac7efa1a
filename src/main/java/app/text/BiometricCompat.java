/*
 * Static helpers that wrap framework constructors and setters for BiometricPrompt and
 * PrecomputedText.Params, keeping direct references to those classes inside one type.
 * TextLayoutParams calls createParamsBuilder and buildParams on SDK 29 and above.
 */
package app.text;

import android.content.Context;
import android.hardware.biometrics.BiometricPrompt;
import android.text.PrecomputedText;
import android.text.TextPaint;

import java.util.concurrent.ExecutorService;

import javax.crypto.Cipher;

import plugin.NegativeButtonListener;

public abstract class BiometricCompat {
    // Only performs the cast, which fails for objects of another type.
    public static void ignoreAuthenticationResult(Object obj) {
        BiometricPrompt.AuthenticationResult authenticationResult = (BiometricPrompt.AuthenticationResult) obj;
    }

    public static void noOp() {
    }

    public static void buildParams(PrecomputedText.Params.Builder builder) {
        builder.build();
    }

    public static void setNegativeButtonCompat(BiometricPrompt.Builder builder, CharSequence charSequence, ExecutorService executorService, NegativeButtonListener listener) {
        // The listener receives negative-button clicks on the given executor.
        builder.setNegativeButton(charSequence, executorService, listener);
    }

    public static void setNegativeButtonLegacy(BiometricPrompt.Builder builder, CharSequence charSequence, ExecutorService executorService, NegativeButtonListener listener) {
        builder.setNegativeButton(charSequence, executorService, listener);
    }

    public static BiometricPrompt.Builder createBiometricBuilder(Context context) {
        // Returns a new builder each call; callers configure it and build the prompt themselves.
        return new BiometricPrompt.Builder(context);
    }

    public static BiometricPrompt.CryptoObject createCryptoObject(Cipher cipher) {
        // Wraps the cipher so a prompt can tie authentication to that cipher.
        return new BiometricPrompt.CryptoObject(cipher);
    }

    public static PrecomputedText.Params.Builder createParamsBuilder(TextPaint textPaint) {
        return new PrecomputedText.Params.Builder(textPaint);
    }
}

package app.core;

import androidx.biometric.BiometricPrompt;

/**
 * Hands the prompt's outcome to the biometric callback: the unlocked cipher on success, the
 * prompt's text on an error. A failed attempt leaves the prompt open for another.
 */
public final class BiometricAuthCallback extends BiometricPrompt.AuthenticationCallback {
    public final BiometricCrypto.BiometricCallback callback;

    public BiometricAuthCallback(BiometricCrypto.BiometricCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
        // A result without a crypto object hands on no cipher.
        BiometricPrompt.CryptoObject cryptoObject = result.getCryptoObject();
        this.callback.onSuccess(cryptoObject != null ? cryptoObject.getCipher() : null);
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        this.callback.onError(errString);
    }
}

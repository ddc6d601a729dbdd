package app.core;

import androidx.biometric.BiometricPrompt;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

/**
 * Converts fingerprint crypto objects into biometric ones.
 */
public final class CryptoObjects {

    private CryptoObjects() {
    }

    /**
     * Wraps the same cipher, signature or MAC in a biometric crypto object; null when there is none.
     */
    public static BiometricPrompt.CryptoObject unwrap(FingerprintManagerCompat.CryptoObject cryptoObject) {
        if (cryptoObject == null) {
            return null;
        }
        if (cryptoObject.getCipher() != null) {
            return new BiometricPrompt.CryptoObject(cryptoObject.getCipher());
        }
        if (cryptoObject.getSignature() != null) {
            return new BiometricPrompt.CryptoObject(cryptoObject.getSignature());
        }
        if (cryptoObject.getMac() != null) {
            return new BiometricPrompt.CryptoObject(cryptoObject.getMac());
        }
        return null;
    }
}

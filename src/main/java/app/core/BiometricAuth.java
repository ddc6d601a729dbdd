package app.core;

import androidx.biometric.BiometricPrompt;

/**
 * A biometric authentication and the client callback that receives its result.
 */
public class BiometricAuth {
    public final AuthenticationCallback clientCallback;

    public BiometricAuth(AuthenticationCallback clientCallback) {
        this.clientCallback = clientCallback;
    }

    /**
     * A successful authentication, with the crypto object it unlocked, if any.
     */
    public static class Result {
        public final BiometricPrompt.CryptoObject cryptoObject;

        public Result(BiometricPrompt.CryptoObject cryptoObject) {
            this.cryptoObject = cryptoObject;
        }

        public BiometricPrompt.CryptoObject getCryptoObject() {
            return cryptoObject;
        }
    }

    /**
     * Implemented by the client to receive the result.
     */
    public abstract static class AuthenticationCallback {
        public abstract void onAuthenticationSucceeded(Result result);
    }
}

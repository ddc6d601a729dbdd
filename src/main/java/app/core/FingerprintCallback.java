package app.core;

/**
 * Fingerprint callback of a biometric authentication; its results go to that authentication's
 * client callback.
 */
public class FingerprintCallback {
    public final BiometricAuth auth;

    public FingerprintCallback(BiometricAuth auth) {
        this.auth = auth;
    }
}

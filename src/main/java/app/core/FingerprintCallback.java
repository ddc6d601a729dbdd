package app.core;

/**
 * Fingerprint callback of a biometric authentication; its results go to that authentication's
 * client callback.
 */
public class FingerprintCallback {
    public final BiometricAuth fragment;

    public FingerprintCallback(BiometricAuth fragment) {
        this.fragment = fragment;
    }
}

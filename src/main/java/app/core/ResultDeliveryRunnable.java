/*
 * Forwards a successful fingerprint authentication to the client callback held by the owner's auth
 * object. The compat crypto object is converted through CryptoObjects.unwrap and wrapped in a
 * BiometricAuth.Result, and this conversion happens only when run is called.
 */
package app.core;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

/**
 * Delivers a successful authentication result to the client callback.
 */
@SuppressWarnings("rawtypes")
public class ResultDeliveryRunnable implements Runnable {
    public final FingerprintCallback owner;
    public final FingerprintManagerCompat.AuthenticationResult result;

    public ResultDeliveryRunnable(FingerprintCallback owner, FingerprintManagerCompat.AuthenticationResult result) {
        this.owner = owner;
        this.result = result;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        owner.auth.clientCallback.onAuthenticationSucceeded(
                new BiometricAuth.Result(CryptoObjects.unwrap(result.getCryptoObject())));
    }
}

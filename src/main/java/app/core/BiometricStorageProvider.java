package app.core;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Builds the biometric store with the config's context: the key-store backed one where the
 * device has a fingerprint reader, the legacy one otherwise.
 */
public final class BiometricStorageProvider extends Lambda<BiometricCrypto> implements Function0<BiometricCrypto> {
    public final AppConfigBase config;

    public BiometricStorageProvider(AppConfigBase config) {
        super(0);
        this.config = config;
    }

    @Override
    public final BiometricCrypto invoke() {
        return BiometricCrypto.BiometricFactory.createCrypto(this.config.getContext());
    }
}

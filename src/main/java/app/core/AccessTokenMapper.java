package app.core;

import com.peltanor.chiron.network.model.AccessToken;
import com.peltanor.chiron.repository.Repository;

/**
 * After login with biometric credentials, this stores the user name and token, then emits one
 * success result.
 */
public final class AccessTokenMapper<T, R> implements Function {
    public final Repository.BiometricCredentials credentials;
    public final BiometricSession session;

    public AccessTokenMapper(Repository.BiometricCredentials biometricCredentials, BiometricSession biometricSession) {
        this.credentials = biometricCredentials;
        this.session = biometricSession;
    }

    public final Observable<BiometricCrypto.BiometricReadResult> apply(AccessToken it) {
        Preconditions.checkNotNullParameter(it, "it");
        // The user name is stored encrypted before the token is saved.
        AuthRepository.getUserStore(this.session.authRepository).putEncrypted(Prefs.PrefKey.USER_NAME, this.credentials.getUsername());
        AuthRepository.saveTokenFor(this.session.authRepository, it);
        // 30 marks the last four constructor arguments as defaulted
        return Observable.just(new BiometricCrypto.BiometricReadResult(BiometricCrypto.BiometricState.SUCCESS, null, null, null, null, 30, null));
    }

    /**
     * Untyped entry point. Any value that is not an AccessToken fails the cast.
     */
    @Override
    public Object apply(Object value) {
        return apply((AccessToken) value);
    }
}

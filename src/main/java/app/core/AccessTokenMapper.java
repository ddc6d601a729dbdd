/*
 * Turns a newly received access token into a successful biometric read result as an RxJava
 * Function step. Applying it first stores the username from the held biometric credentials,
 * encrypted, in the auth repository's user store. It then saves the token there, and only after
 * both writes does it emit one SUCCESS result.
 */
package app.core;

import com.peltanor.chiron.network.model.AccessToken;
import com.peltanor.chiron.repository.Repository;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import kotlin.jvm.internal.Intrinsics;

public final class AccessTokenMapper<T, R> implements Function {
    public final Repository.BiometricCredentials credentials;
    public final CredentialsHandler session;

    public AccessTokenMapper(Repository.BiometricCredentials biometricCredentials, CredentialsHandler biometricSession) {
        this.credentials = biometricCredentials;
        this.session = biometricSession;
    }

    public final Observable<BiometricCrypto.BiometricReadResult> apply(AccessToken it) {
        Intrinsics.checkNotNullParameter(it, "it");
        AuthRepository.userStoreOf(this.session.authRepository).putEncrypted(Prefs.PrefKey.USER_NAME, this.credentials.getUsername());
        AuthRepository.saveTokenFor(this.session.authRepository, it);
        // Only the state is given; the other four arguments take their defaults
        return Observable.just(new BiometricCrypto.BiometricReadResult(BiometricCrypto.BiometricState.SUCCESS, null, null, null, ""));
    }

    @Override
    public Object apply(Object value) {
        // Bridges the raw Function interface, so any value that is not an AccessToken throws
        // ClassCastException here.
        return apply((AccessToken) value);
    }
}

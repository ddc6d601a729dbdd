/*
 * Serves as a flatMap step after a biometric credentials read, and emits a one-item Observable of
 * the result when there is nothing to log in with. When there is, it logs in over the network and
 * turns the login's Single into an Observable through AccessTokenMapper, given the credentials and
 * this handler.
 */
package app.core;

import com.peltanor.chiron.repository.Repository;
import com.squareup.moshi.Moshi;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * A biometric read that decrypted the stored credentials logs in with them; any other read
 * result goes on as it is.
 */
public final class CredentialsHandler implements Function<BiometricCrypto.BiometricReadResult, ObservableSource<BiometricCrypto.BiometricReadResult>> {
    public final AuthRepository authRepository;

    public CredentialsHandler(AuthRepository authRepository) {
        this.authRepository = authRepository;
    }

    @Override
    public ObservableSource<BiometricCrypto.BiometricReadResult> apply(BiometricCrypto.BiometricReadResult result) throws Exception {
        // Any state other than SUCCESS, or a success with no decrypted data, is emitted as it
        // stands.
        if (result.getState() != BiometricCrypto.BiometricState.SUCCESS || result.getDecryptedData() == null) {
            return Observable.just(result);
        }
        // The decrypted data is Moshi JSON of BiometricCredentials; malformed JSON makes fromJson
        // throw, and apply passes that on to the stream as an error.
        Repository.BiometricCredentials credentials = new Moshi.Builder().build().adapter(Repository.BiometricCredentials.class).fromJson(result.getDecryptedData());
        return AuthRepository.networkOf(this.authRepository).login(credentials.getUsername(), credentials.getPassword())
                .flatMapObservable(new AccessTokenMapper<>(credentials, this));
    }
}

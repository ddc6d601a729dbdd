/*
 * Turns the token of a password login into the step that finishes it, without reading the token.
 * When biometric login is on, the returned completable is the credential save itself, so the
 * save's success or error becomes this step's outcome.
 */
package app.core;

import com.peltanor.chiron.network.model.AccessToken;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.functions.Function;

/**
 * Ends a password login: with biometric login on, the credentials are stored for the next quick
 * login.
 */
public final class LoginCompletionHandler implements Function<AccessToken, CompletableSource> {
    public final AuthRepository repository;
    public final String login;
    public final String password;

    public LoginCompletionHandler(AuthRepository repository, String login, String password) {
        this.repository = repository;
        this.login = login;
        this.password = password;
    }

    @Override
    public CompletableSource apply(AccessToken token) {
        // The flag is read when the token arrives, not when the handler is built.
        if (this.repository.isBiometricEnabled()) {
            return this.repository.saveCredentials(this.login, this.password);
        }
        return Completable.complete();
    }
}

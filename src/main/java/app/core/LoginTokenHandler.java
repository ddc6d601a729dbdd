package app.core;

import com.peltanor.chiron.network.model.AccessToken;

import io.reactivex.functions.Function;

/**
 * After a password login: stores the user name and the token, then hands the token on.
 */
public final class LoginTokenHandler implements Function<AccessToken, AccessToken> {
    public final AuthRepository repository;
    public final String login;

    public LoginTokenHandler(AuthRepository repository, String login) {
        this.repository = repository;
        this.login = login;
    }

    @Override
    public AccessToken apply(AccessToken token) {
        AuthRepository.userStoreOf(this.repository).putEncrypted(Prefs.PrefKey.USER_NAME, this.login);
        AuthRepository.saveTokenFor(this.repository, token);
        return token;
    }
}

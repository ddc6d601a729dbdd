package app.core;

import io.reactivex.functions.Action;

/**
 * Once the backend revoked the token, the network client forgets it.
 */
public final class LogoutSuccessConsumer implements Action {
    public final AuthRepository repository;

    public LogoutSuccessConsumer(AuthRepository repository) {
        this.repository = repository;
    }

    @Override
    public void run() {
        AuthRepository.tokenUpdaterOf(this.repository).onNext("");
    }
}

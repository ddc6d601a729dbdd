package app.core;

import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposables;

/**
 * Answers for a missing token: the empty token, which the network client treats as logged out,
 * so the token stream stays open for the next login.
 */
public final class MissingTokenSource implements SingleSource<String> {
    public final AuthRepository repository;

    public MissingTokenSource(AuthRepository repository) {
        this.repository = repository;
    }

    @Override
    public void subscribe(SingleObserver<? super String> observer) {
        observer.onSubscribe(Disposables.empty());
        observer.onSuccess("");
    }
}

/*
 * An RxJava error consumer that ignores the throwable it receives and pushes an empty string into
 * the repository's token updater.
 */
package app.core;

import io.reactivex.functions.Consumer;

public final class ClearTokenOnError implements Consumer<Throwable> {
    public final AuthRepository authRepository;

    public ClearTokenOnError(AuthRepository authRepository) {
        this.authRepository = authRepository;
    }

    @Override
    public final void accept(Throwable it) {
        AuthRepository.tokenUpdaterOf(this.authRepository).onNext("");
    }
}

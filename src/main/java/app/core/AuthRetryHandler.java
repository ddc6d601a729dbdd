package app.core;

import com.peltanor.chiron.repository.Repository;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import retrofit2.HttpException;

/**
 * A call the backend refused with 401 is retried once after the stored refresh token bought a new
 * token. A refused refresh ends in AuthException; other failures pass through.
 */
public final class AuthRetryHandler<T> implements Function<Throwable, SingleSource<? extends T>> {
    public final AuthRepository repository;
    public final Single<T> originalRequest;

    public AuthRetryHandler(AuthRepository repository, Single<T> originalRequest) {
        this.repository = repository;
        this.originalRequest = originalRequest;
    }

    @Override
    public SingleSource<? extends T> apply(Throwable error) {
        if (!(error instanceof HttpException) || ((HttpException) error).code() != 401) {
            return Single.error(error);
        }
        return this.repository.refreshToken()
                .onErrorResumeNext(refreshError -> Single.error(new Repository.AuthException("Session expired")))
                .flatMap(token -> {
                    // The retry must carry the new token at once, before the token stream delivers it.
                    ChironClient.setAccessToken(ChironClient.INSTANCE, token.getAccessToken());
                    return this.originalRequest;
                });
    }
}

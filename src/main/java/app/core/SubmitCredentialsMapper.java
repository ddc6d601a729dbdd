package app.core;

import com.peltanor.chiron.repository.Repository;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.functions.Function;

import retrofit2.HttpException;

/**
 * Maps the backend's refusal of the credentials (401) to AuthException, which the screen shows as
 * a wrong user name or password. Other failures pass through.
 */
public final class SubmitCredentialsMapper implements Function<Throwable, CompletableSource> {
    public final LoginViewModel viewModel;

    public SubmitCredentialsMapper(LoginViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public CompletableSource apply(Throwable error) {
        if (error instanceof HttpException && ((HttpException) error).code() == 401) {
            return Completable.error(new Repository.AuthException("Wrong user name or password"));
        }
        return Completable.error(error);
    }
}

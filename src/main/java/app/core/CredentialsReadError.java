package app.core;

import io.reactivex.functions.Consumer;

/**
 * A quick login that failed, in the read or in the login with the stored credentials.
 */
public final class CredentialsReadError implements Consumer<Throwable> {
    public final LoginViewModel viewModel;

    public CredentialsReadError(LoginViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void accept(Throwable error) {
        this.viewModel.getState().emit(ErrorMapper.toFailure(error, "Quick login failed"));
    }
}

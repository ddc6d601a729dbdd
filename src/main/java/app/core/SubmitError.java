package app.core;

import io.reactivex.functions.Consumer;

/**
 * A failed login becomes the screen's login state: the error text, or the no-connection screen.
 */
public final class SubmitError implements Consumer<Throwable> {
    public final LoginViewModel viewModel;

    public SubmitError(LoginViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void accept(Throwable error) {
        this.viewModel.getState().emit(ErrorMapper.toFailure(error, "Login failed"));
    }
}

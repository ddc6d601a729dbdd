package app.core;

import io.reactivex.functions.Action;

/**
 * The dealer is logged in: the screen is told to leave.
 */
public final class SubmitSuccess implements Action {
    public final LoginViewModel viewModel;

    public SubmitSuccess(LoginViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void run() {
        LoginViewModel.getEvents(this.viewModel).emit(new LoginSuccessEvent());
    }
}

package app.core;

import io.reactivex.functions.Action;

/**
 * The dealer is logged in: the screen is told to leave.
 */
public final class SubmitSuccess implements Action {
    public final PinSetupViewModel viewModel;

    public SubmitSuccess(PinSetupViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void run() {
        PinSetupViewModel.getEvents(this.viewModel).emit(new LoginSuccessEvent());
    }
}

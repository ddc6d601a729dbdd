package app.core;

import io.reactivex.functions.Consumer;

/**
 * A failed settings load is shown as the screen's error.
 */
public final class FetchSettingsError implements Consumer<Throwable> {
    public final LoginViewModel viewModel;

    public FetchSettingsError(LoginViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void accept(Throwable error) {
        this.viewModel.getState().emit(ErrorMapper.toFailure(error, "Failed to load the settings"));
    }
}

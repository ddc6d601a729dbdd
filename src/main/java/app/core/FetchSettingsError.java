package app.core;

import io.reactivex.functions.Consumer;

/**
 * A failed settings load is shown as the screen's error.
 */
public final class FetchSettingsError implements Consumer<Throwable> {
    public final PinSetupViewModel viewModel;

    public FetchSettingsError(PinSetupViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void accept(Throwable error) {
        this.viewModel.getState().emit(ErrorMapper.toFailure(error, "Failed to load the settings"));
    }
}

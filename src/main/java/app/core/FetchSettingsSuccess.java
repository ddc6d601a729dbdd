package app.core;

import io.reactivex.functions.Action;

/**
 * Once the settings are loaded, the login screen shows quick login when it is turned on.
 */
public final class FetchSettingsSuccess implements Action {
    public final LoginViewModel viewModel;

    public FetchSettingsSuccess(LoginViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void run() {
        this.viewModel.toggleBiometric();
    }
}

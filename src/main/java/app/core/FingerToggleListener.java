package app.core;

import android.widget.CompoundButton;

/**
 * The quick-login switch. Turned on, the next password login stores the credentials for quick
 * login; turned off, quick login is hidden.
 */
public final class FingerToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final LoginViewModel viewModel;

    public FingerToggleListener(LoginViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        if (checked) {
            LoginViewModel.getRepository(this.viewModel).setBiometricEnabled(true);
        } else {
            this.viewModel.disableBiometric();
        }
    }
}

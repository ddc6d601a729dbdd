/*
 * Click handler that, on every click, looks up the owning activity's view model through
 * BaseLoginActivity.getViewModel and calls submitCredentials.
 */
package app.core;

import android.view.View;

public final class ButtonClickListener implements View.OnClickListener {

    public final BaseLoginActivity owner;

    public ButtonClickListener(BaseLoginActivity activity) {
        this.owner = activity;
    }

    @Override
    public final void onClick(View it) {
        LoginViewModel viewModel = BaseLoginActivity.getViewModel(owner);
        viewModel.submitCredentials();
    }
}

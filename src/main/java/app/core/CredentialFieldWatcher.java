package app.core;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Hands the text of the user-name field or of the password field to the view model after each
 * edit.
 */
public final class CredentialFieldWatcher implements TextWatcher {
    public final LoginViewModel viewModel;
    public final boolean password;

    public CredentialFieldWatcher(LoginViewModel viewModel, boolean password) {
        this.viewModel = viewModel;
        this.password = password;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (this.password) {
            this.viewModel.setPassword(s.toString());
        } else {
            this.viewModel.setLogin(s.toString());
        }
    }
}

package app.core;

import javax.crypto.Cipher;

/**
 * Outcome of the biometric prompt of a quick login. It arrives on the prompt's executor, so the
 * error goes to the screen by postEvent.
 */
public final class QuickLoginCallback implements BiometricCrypto.BiometricCallback {
    public final LoginViewModel viewModel;

    public QuickLoginCallback(LoginViewModel viewModel) {
        this.viewModel = viewModel;
    }

    /**
     * The dealer is checked: the stored credentials are read with the cipher the check unlocked.
     */
    @Override
    public void onSuccess(Cipher cipher) {
        new CredentialsReadAction(this.viewModel, cipher).run();
    }

    @Override
    public void onError(CharSequence errorText) {
        this.viewModel.getState().postEvent(new LoginState.ErrorResult(errorText.toString()));
    }
}

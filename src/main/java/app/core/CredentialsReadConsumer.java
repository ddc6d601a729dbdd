package app.core;


import io.reactivex.functions.Consumer;

/**
 * Turns each result of a quick-login read into what the login screen does next.
 */
public final class CredentialsReadConsumer implements Consumer<BiometricCrypto.BiometricReadResult> {
    public final LoginViewModel viewModel;

    public CredentialsReadConsumer(LoginViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void accept(BiometricCrypto.BiometricReadResult result) {
        StateLiveData<LoginViewModel.BiometricRequest> biometricState = LoginViewModel.getBiometricState(this.viewModel);
        switch (CodeSwitchMap.$SwitchMap$app$core$BiometricStorage$Status[result.getState().ordinal()]) {
            case 1:
                // The key needs the dealer's check: the prompt unlocks the read's cipher.
                biometricState.emit(new LoginViewModel.BiometricRequest(LoginViewModel.BiometricAction.SHOW_PROMPT, result.getCipher(), new QuickLoginCallback(this.viewModel)));
                break;
            case 2:
                // The repository has logged in with the stored credentials.
                LoginViewModel.getEvents(this.viewModel).emit(new LoginSuccessEvent());
                break;
            case 3:
                // Nothing to log in with, for example after the key was invalidated.
                biometricState.emit(new LoginViewModel.BiometricRequest(LoginViewModel.BiometricAction.DISABLE, null, null));
                break;
            case 4:
                this.viewModel.getState().emit(new LoginState.ErrorResult(result.getErrorText().toString()));
                break;
            case 5:
                biometricState.emit(new LoginViewModel.BiometricRequest(LoginViewModel.BiometricAction.SHOW_INVALID_SETTING_DIALOG, null, null));
                break;
            default:
                break;
        }
    }
}

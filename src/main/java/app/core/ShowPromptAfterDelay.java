package app.core;

import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

/**
 * Quick login: reads the stored credentials, which logs in with them. A read that needs the
 * dealer's biometric check first asks for the prompt. Nothing stored reads as EMPTY.
 */
public final class ShowPromptAfterDelay implements Action {
    public final PinSetupViewModel viewModel;

    public ShowPromptAfterDelay(PinSetupViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void run() {
        PinSetupViewModel.getRepository(this.viewModel).readCredentials()
                .defaultIfEmpty(new BiometricCrypto.BiometricReadResult(BiometricCrypto.BiometricState.EMPTY, null, null, null, ""))
                .subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.ui())
                .subscribe(new CredentialsReadConsumer(this.viewModel), new CredentialsReadError(this.viewModel));
    }
}

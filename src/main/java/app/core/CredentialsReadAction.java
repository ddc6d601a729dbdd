package app.core;

import com.peltanor.chiron.repository.Repository;

import javax.crypto.Cipher;

import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

/**
 * Quick login: reads the stored credentials, which logs in with them. A read that needs the
 * dealer's biometric check first asks for the prompt; after it, the read uses the cipher the check
 * unlocked. Nothing stored reads as EMPTY.
 */
public final class CredentialsReadAction implements Action {
    public final LoginViewModel viewModel;
    public final Cipher unlockedCipher;

    public CredentialsReadAction(LoginViewModel viewModel) {
        this(viewModel, null);
    }

    public CredentialsReadAction(LoginViewModel viewModel, Cipher unlockedCipher) {
        this.viewModel = viewModel;
        this.unlockedCipher = unlockedCipher;
    }

    @Override
    public void run() {
        Repository repository = LoginViewModel.getRepository(this.viewModel);
        (this.unlockedCipher == null ? repository.readCredentials() : repository.readCredentials(this.unlockedCipher))
                .defaultIfEmpty(new BiometricCrypto.BiometricReadResult(BiometricCrypto.BiometricState.EMPTY, null, null, null, ""))
                .subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.ui())
                .subscribe(new CredentialsReadConsumer(this.viewModel), new CredentialsReadError(this.viewModel));
    }
}

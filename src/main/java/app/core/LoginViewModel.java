/*
 * setLogin and setPassword store the text and recompute submitEnabled. submitCredentials sends
 * both values to the repository's authenticate on an io thread and delivers the outcome on the UI
 * scheduler to SubmitSuccess or SubmitError. The biometric methods publish BiometricRequest values
 * on biometricState for the screen to act on. The forgot-password and forgot-username methods push
 * events carrying URLs from the current settings through the base class event stream. The static
 * accessors let the separate callback classes reach the events, view state, repository and
 * biometric state.
 */
package app.core;

import android.annotation.SuppressLint;

import androidx.lifecycle.LiveData;

import com.peltanor.chiron.repository.Repository;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Holds the user name and password entered on the login screen. It drives the submit state and
 * biometric requests through live data.
 */
public final class LoginViewModel extends BaseFormViewModel {
    /**
     * Holds the latest BiometricRequest for the screen, which reads it as plain LiveData through
     * getBiometricState.
     */
    public final StateLiveData<LoginViewModel.BiometricRequest> biometricState;
    public final StateLiveData<Boolean> submitEnabled;
    public final Repository repository;
    /**
     * setLogin and setPassword must not receive null, because updateSubmitEnabled calls length on
     * both fields.
     */
    public String password;
    public String login;

    @SuppressLint({"CheckResult"})
    public final void fetchSettings() {
        // Loading runs on an io thread and results are observed on the UI scheduler, so
        // FetchSettingsSuccess and FetchSettingsError can update live data directly.
        this.repository.loadSettings().subscribeOn(Schedulers.io()).observeOn(SchedulerProvider.ui()).subscribe(new FetchSettingsSuccess(this), new FetchSettingsError(this));
    }

    public final void toggleBiometric() {
        // When biometrics are already enabled, emit ENABLE and then run CredentialsReadAction one
        // second later. Otherwise emit DISABLE straight away.
        if (this.repository.isBiometricEnabled()) {
            this.biometricState.emit(new LoginViewModel.BiometricRequest(LoginViewModel.BiometricAction.ENABLE, null, null));
            // Completable.timer runs on RxJava's computation scheduler by default, so
            // CredentialsReadAction runs off the main thread.
            Completable.timer(1L, TimeUnit.SECONDS).doOnComplete(new CredentialsReadAction(this)).subscribe();
        } else {
            this.biometricState.emit(new LoginViewModel.BiometricRequest(LoginViewModel.BiometricAction.DISABLE, null, null));
        }
    }

    public final void onForgotPassword() {
        // Settings are read at click time, so the URL is whatever ConfigHolder holds at that
        // moment.
        this.getEvents().emit(new LoginViewModel.ForgotPasswordEvent(ConfigHolder.INSTANCE.settings().forgotPasswordUrl()));
    }

    public final void onForgotUsername() {
        this.getEvents().emit(new LoginViewModel.ForgotUsernameEvent(ConfigHolder.INSTANCE.settings().forgotUsernameUrl()));
    }

    public final LiveData<LoginViewModel.BiometricRequest> getBiometricState() {
        return this.biometricState;}

    public final LiveData<Boolean> getSubmitEnabled() {
        return this.submitEnabled;}

    /**
     * The opt-out is saved before the screen is told, so a later toggleBiometric finds biometrics
     * disabled and emits DISABLE.
     */
    public final void disableBiometric() {
        this.repository.setBiometricEnabled(false);
        this.biometricState.emit(new LoginViewModel.BiometricRequest(LoginViewModel.BiometricAction.DISABLE, null, null));
    }

    @SuppressLint({"CheckResult"})
    public final void submitCredentials() {
        // The credentials are read from the fields at call time. onErrorResumeNext lets
        // SubmitCredentialsMapper replace a failure with another source before SubmitError would
        // see it.
        this.repository.authenticate(this.login, this.password).subscribeOn(Schedulers.io()).observeOn(SchedulerProvider.ui()).onErrorResumeNext(new SubmitCredentialsMapper(this)).subscribe(new SubmitSuccess(this), new SubmitError(this));
    }

    /**
     * Example: login "ann" with an empty password emits false, and typing one password character
     * then emits true.
     */
    public final void updateSubmitEnabled() {
        // Submit is enabled only when both fields are non-empty.
        this.submitEnabled.emit(this.login.length() > 0 && this.password.length() > 0);
    }

    public final void setLogin(String text) {
        this.login = text;
        this.updateSubmitEnabled();
    }

    public final void setPassword(String text) {
        this.password = text;
        this.updateSubmitEnabled();
    }

    /**
     * Both inputs start as empty strings and nothing is emitted here, so submitEnabled gets its
     * first value from the first setLogin or setPassword call.
     */
    public LoginViewModel(Repository repository) {
        super(repository);
        this.repository = repository;
        this.submitEnabled = new StateLiveData<>();
        this.biometricState = new StateLiveData<>();
        this.login = "";
        this.password = "";
    }

    /**
     * These static accessors take the view model as an argument, so helper classes can reach its
     * events, view state, repository and biometric state.
     */
    public static final EventStream getEvents(LoginViewModel viewModel) {
        return viewModel.getEvents();
    }

    public static final StateLiveData getViewState(LoginViewModel viewModel) {
        return viewModel.getViewState();
    }

    public static final Repository getRepository(LoginViewModel viewModel) {
        return viewModel.repository;
    }

    public static final StateLiveData getBiometricState(LoginViewModel viewModel) {
        return viewModel.biometricState;
    }

    /**
     * Event that carries no data.
     */
    public static final class NoOpEvent implements InputValidator.ViewEvent {
    }

    /**
     * Value-style event: two instances with the same url, including both null, are equal and hash
     * alike.
     */
    public static final class ForgotPasswordEvent implements InputValidator.ViewEvent {
        public final String url;

        public final String getUrl() {
            return this.url;
        }

        public ForgotPasswordEvent(String url) {
            this.url = url;
        }

        @Override
        public int hashCode() {
            String value = this.url;
            return value != null ? value.hashCode() : 0;
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof LoginViewModel.ForgotPasswordEvent) {
                    LoginViewModel.ForgotPasswordEvent event = (LoginViewModel.ForgotPasswordEvent)other;
                    if (Intrinsics.areEqual(this.url, event.url)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        @Override
        public String toString() {
            return "ForgotPasswordEvent(url=" + this.url + ")";
        }
    }

    public static final class ForgotUsernameEvent implements InputValidator.ViewEvent {
        public final String url;

        public final String getUrl() {
            return this.url;
        }

        public ForgotUsernameEvent(String url) {
            this.url = url;
        }

        @Override
        public int hashCode() {
            String value = this.url;
            return value != null ? value.hashCode() : 0;
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof LoginViewModel.ForgotUsernameEvent) {
                    LoginViewModel.ForgotUsernameEvent event = (LoginViewModel.ForgotUsernameEvent)other;
                    if (Intrinsics.areEqual(this.url, event.url)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        @Override
        public String toString() {
            return "ForgotUserNameEvent(url=" + this.url + ")";
        }
    }

    /**
     * Instruction for the screen made of an action plus an optional cipher and callback; every
     * request built in this class passes null for both.
     */
    public static final class BiometricRequest {
        public final LoginViewModel.BiometricAction action;
        public final Cipher cipher;
        public final BiometricCrypto.BiometricCallback callback;

        public final LoginViewModel.BiometricAction getAction() {
            return this.action;
        }

        public final Cipher getCipher() {
            return this.cipher;
        }

        public final BiometricCrypto.BiometricCallback getCallback() {
            return this.callback;
        }

        public BiometricRequest(LoginViewModel.BiometricAction action, Cipher cipher, BiometricCrypto.BiometricCallback callback) {
            this.action = action;
            this.cipher = cipher;
            this.callback = callback;
        }

        // Default-arguments constructor: bit 2 of the mask drops the cipher, bit 4 drops the callback.
        public BiometricRequest(LoginViewModel.BiometricAction action, Cipher cipher, BiometricCrypto.BiometricCallback callback, int mask, DefaultConstructorMarker marker) {
            // Example: mask 6 sets both bits, so cipher and callback are null whatever was passed
            // in.
            this(action, (mask & 2) != 0 ? null : cipher, (mask & 4) != 0 ? null : callback);
        }

        @Override
        public int hashCode() {
            LoginViewModel.BiometricAction currentAction = this.action;
            // Folds action, cipher and callback in that order with multiplier 31, counting a null
            // part as 0; with only action set, the result is action.hashCode() * 961.
            int result = (currentAction != null ? currentAction.hashCode() : 0) * 31;
            Cipher currentCipher = this.cipher;
            result = (result + (currentCipher != null ? currentCipher.hashCode() : 0)) * 31;
            BiometricCrypto.BiometricCallback currentCallback = this.callback;
            return result + (currentCallback != null ? currentCallback.hashCode() : 0);
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof LoginViewModel.BiometricRequest) {
                    LoginViewModel.BiometricRequest request = (LoginViewModel.BiometricRequest)other;
                    // Intrinsics.areEqual treats two nulls as equal, so requests with null cipher
                    // and callback match whenever their actions match.
                    if (Intrinsics.areEqual(this.action, request.action) && Intrinsics.areEqual(this.cipher, request.cipher) && Intrinsics.areEqual(this.callback, request.callback)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        @Override
        public String toString() {
            return "BiometricRequest(action=" + this.action + ", cipher=" + this.cipher + ", callback=" + this.callback + ")";
        }
    }

    /**
     * Of these values, the methods in this class emit only ENABLE and DISABLE.
     */
    public static enum BiometricAction {
        ENABLE,
        SHOW_PROMPT,
        DISABLE,
        SHOW_INVALID_SETTING_DIALOG;

        BiometricAction() {
        }
    }
}

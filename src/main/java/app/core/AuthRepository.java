/*
 * Implements Repository on top of local preference stores, biometric-encrypted storage, remote
 * configuration, a root check and the backend client. Tokens flow one way. saveToken writes them
 * to the auth store and pushes the new access token into tokenUpdater. The constructor merges that
 * subject with the stored token and hands the stream to the network client. Backend calls that
 * need a session go through authenticatedWrapper, which hands failures to AuthRetryHandler.
 * Quick-login credentials live as JSON under a single encrypted key, written by saveCredentials
 * and read back through CredentialsHandler.
 */
package app.core;

import android.annotation.SuppressLint;
import android.util.Log;

import com.peltanor.chiron.network.model.AccessToken;
import com.peltanor.chiron.network.model.ActivationResult;
import com.peltanor.chiron.network.model.DocusignEnvelope;
import com.peltanor.chiron.network.model.VinDecode;
import com.peltanor.chiron.repository.Repository;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.subjects.PublishSubject;

import javax.crypto.Cipher;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AuthRepository implements Repository {
    public final RemoteConfigClient remoteConfig;
    public final PublishSubject<String> tokenUpdater;
    public final Prefs settingsStorage;
    public final BiometricCrypto bioProtectedStorage;
    public final Prefs userStore;
    public final ModuleBase.RootChecker rootChecker;
    /**
     * auth holds the tokens and their timestamps, userStore the user name and activation id, and
     * settingsStorage the biometric, quick-login dialog and DocuSign flags.
     */
    public final Prefs auth;
    public final ChironClient network;
    /**
     * DocuSign acceptance held in memory by setAccepted until save writes it to settings.
     */
    public boolean accepted;

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final Companion Companion = new Companion(null);

    public AuthRepository(ServiceLocator services) {
        PublishSubject<String> subject = PublishSubject.create();
        this.tokenUpdater = subject;
        this.userStore = services.getUserStore();
        this.auth = services.getAuthStorage();
        this.settingsStorage = services.getSettingsStorage();
        this.bioProtectedStorage = services.getBioProtectedStorage();
        this.rootChecker = services.getRootChecker();
        this.remoteConfig = services.getRemoteConfig();
        this.network = services.getNetwork();
        // The merged stream carries the stored token plus each later value pushed by saveToken or
        // clearSession, including the empty string.
        Observable<String> merged = this.tokenUpdater.mergeWith(this.getAuthToken());
        this.network.observeTokenUpdates(merged);
        RemoteConfigClient config = this.remoteConfig;
        // Defaults are set before activate and fetch, so the mileage flag and email pattern have
        // built-in values before any fetched ones arrive.
        config.setDefaults(MapsKt.mapOf(
                kotlin.TuplesKt.to(Feature.MILEAGE.getServerName(), Boolean.valueOf(Feature.MILEAGE.getDefaultValue())),
                kotlin.TuplesKt.to(UI.EMAIL_REGEX.getServerName(), UI.EMAIL_REGEX.getDefaultValue())));
        config.activate();
        config.fetch();
    }

    /**
     * Static accessors that hand back one field of the given repository.
     */
    public static final Prefs authOf(AuthRepository repository) {
        return repository.auth;
    }

    public static final BiometricCrypto bioProtectedStorageOf(AuthRepository repository) {
        return repository.bioProtectedStorage;
    }

    public static final ChironClient networkOf(AuthRepository repository) {
        return repository.network;
    }

    public static final Prefs settingsStorageOf(AuthRepository repository) {
        return repository.settingsStorage;
    }

    public static final PublishSubject tokenUpdaterOf(AuthRepository repository) {
        return repository.tokenUpdater;
    }

    public static final Prefs userStoreOf(AuthRepository repository) {
        return repository.userStore;
    }

    @Override
    public boolean isMileageEnabled() {
        boolean enabled = this.remoteConfig.getBoolean(Feature.MILEAGE.getServerName());
        // Logs the flag on every call.
        Log.i("RealRepository", "MileageEnabled: " + enabled);
        return enabled;
    }

    @Override
    public Single<String> getUserName() {
        return this.userStore.getStringAsync(Prefs.PrefKey.USER_NAME);
    }

    @Override
    public Single<String> getAuthToken() {
        // The stored token passes through TokenFilter and TokenMapper. If the filter drops it, the
        // result comes from MissingTokenSource instead.
        Single<String> token = this.auth.getStringAsync(Prefs.PrefKey.TOKEN).filter(TokenFilter.INSTANCE).map(TokenMapper.INSTANCE).switchIfEmpty(new MissingTokenSource(this));
        return token;
    }

    @Override
    public void fetchRemoteConfig() {
        Log.i("RealRepository", "FetchRemC");
        this.remoteConfig.fetch();
        this.remoteConfig.activate();
    }

    @Override
    public Single<Boolean> isRooted() {
        // The root check runs now, when the Single is built, not on subscription; every subscriber
        // gets that one result.
        Single rooted = Single.just(Boolean.valueOf(this.rootChecker.isRooted()));
        return rooted;
    }

    @Override
    public Observable<BiometricCrypto.BiometricReadResult> readCredentials() {
        // Reads the same key saveCredentials writes and hasStoredCredentials checks, passing each
        // decrypted result through CredentialsHandler.
        Observable credentials = this.bioProtectedStorage.decryptData("encrypted_credentials").flatMap(new CredentialsHandler(this));
        return credentials;
    }

    @Override
    public Observable<BiometricCrypto.BiometricReadResult> readCredentials(Cipher unlockedCipher) {
        // Same as the other overload, but decrypts with a cipher the caller has already unlocked.
        return this.bioProtectedStorage.decryptData("encrypted_credentials", unlockedCipher).flatMap(new CredentialsHandler(this));
    }

    @Override
    public String emailPattern() {
        String regex = this.remoteConfig.getString(UI.EMAIL_REGEX.getServerName());
        return regex;
    }

    public static final void saveTokenFor(AuthRepository repository, AccessToken token) {
        repository.saveToken(token);
    }

    @Override
    public boolean hasStoredCredentials() {
        // The key is looked up only while biometrics are enabled; when the setting is off this
        // returns false even if encrypted credentials remain.
        return this.isBiometricEnabled() && this.bioProtectedStorage.hasKey("encrypted_credentials");
    }

    @Override
    @SuppressLint("CheckResult")
    public void logout() {
        // Both local stores are cleared before the backend call, so the local session is gone
        // whatever the call's outcome. LogoutSuccessConsumer and ClearTokenOnError handle its
        // result, and the Disposable is not kept.
        this.auth.clear();
        this.userStore.clear();
        Log.d("RealRepository", "logout");
        this.network.logout().subscribe(new LogoutSuccessConsumer(this), new ClearTokenOnError(this));
    }

    @Override
    public boolean isBiometricEnabled() {
        return this.settingsStorage.getBoolean(Prefs.PrefKey.ENABLE_FINGERPRINT);
    }

    @Override
    public void hideQuickLoginDialog() {
        this.settingsStorage.put(Prefs.PrefKey.SHOW_QUICK_LOGIN_OPTION_DIALOG, false);
    }

    @Override
    public long getClientExpirationMillis() {
        // This is the wall-clock time saveToken stored when the current token was saved, not an
        // expiry computed from it.
        return this.auth.getLong(Prefs.PrefKey.CLIENT_EXPIRATION_MILLIS);
    }

    @Override
    public void setBiometricEnabled(boolean enabled) {
        this.settingsStorage.put(Prefs.PrefKey.ENABLE_FINGERPRINT, enabled);
    }

    @Override
    public boolean shouldShowQuickLoginDialog() {
        return this.settingsStorage.getBoolean(Prefs.PrefKey.SHOW_QUICK_LOGIN_OPTION_DIALOG);
    }

    @Override
    public Single<DocusignEnvelope> createEnvelope(String email, String name) {
        return this.authenticatedWrapper(this.network.requestDocusignEnvelope(email, name));
    }

    @Override
    public Completable authenticate(String login, String password) {
        // The login response goes through LoginTokenHandler, then LoginCompletionHandler, given
        // login and password, turns it into the Completable.
        Completable result = this.network.login(login, password).map(new LoginTokenHandler(this, login)).flatMapCompletable(new LoginCompletionHandler(this, login, password));
        return result;
    }

    @Override
    public Single<Boolean> lookupAdapterPin(String pin) {
        // PinValidityMapper turns the wrapped backend response into the Boolean answer.
        Single pinValid = this.authenticatedWrapper(this.network.validateAdapter(pin)).map(PinValidityMapper.INSTANCE);
        return pinValid;
    }

    public final void saveToken(AccessToken token) {
        // Access and refresh tokens are stored encrypted; the expiry from the backend and the save
        // time are stored plain.
        this.auth.putEncrypted(Prefs.PrefKey.TOKEN, token.getAccessToken());
        this.auth.putEncrypted(Prefs.PrefKey.REFRESH_TOKEN, token.getRefreshToken());
        this.auth.put(Prefs.PrefKey.EXPIRATION, token.getExpiresIn());
        this.auth.put(Prefs.PrefKey.CLIENT_EXPIRATION_MILLIS, System.currentTimeMillis());
        // The new token is published only after all four writes.
        this.tokenUpdater.onNext(token.getAccessToken());
    }

    @SuppressLint("CheckResult")
    public final <T> Single<T> authenticatedWrapper(Single<T> originalRequest) {
        // Any error of the request, together with the request itself, goes to AuthRetryHandler,
        // whose result replaces the failed one.
        Single<T> retVal = originalRequest.onErrorResumeNext(new AuthRetryHandler<>(this, originalRequest));
        return retVal;
    }

    @Override
    public Single<ActivationResult> activate(CustomerContactViewModel.SignerInfo customerId, ContactFormViewModel.ContactForm customerContactInfo, String adapterId, String vin, VinViewModel.YearMakeModel vehicleYearMakeModel, String mileage, String envelopeId) {
        // On success the activation id is stored in userStore, which is what isActivated checks; a
        // failed activation stores nothing.
        return authenticatedWrapper(network.activateAdapter(customerId, customerContactInfo, adapterId, vin, vehicleYearMakeModel, mileage, envelopeId, "1.6.1"))
                .doOnSuccess(result -> this.userStore.put(Prefs.PrefKey.ACTIVATION_ID, result.getActivationId()));
    }

    @Override
    public Single<VinDecode> decodeVin(String vin) {
        return this.authenticatedWrapper(this.network.decodeVin(vin));
    }

    @Override
    public Completable saveCredentials(String unencryptedUserName, String unencryptedPassword) {
        // Serialization happens right away, at call time; only the encryption is left to the
        // returned Completable.
        String credentials = new com.squareup.moshi.Moshi.Builder().build().adapter(Repository.BiometricCredentials.class)
                .toJson(new Repository.BiometricCredentials(unencryptedUserName, unencryptedPassword));
        return this.bioProtectedStorage.encryptData("encrypted_credentials", credentials);
    }

    @Override
    public void clearSession() {
        this.auth.clear();
        // Unlike logout, userStore keeps the user name and activation id; only the auth store is
        // cleared and an empty token is published.
        this.tokenUpdater.onNext("");
    }

    /**
     * A vehicle counts as activated once an activation of this user was accepted.
     */
    @Override
    public boolean isActivated() {
        return this.userStore.contains(Prefs.PrefKey.ACTIVATION_ID);
    }

    @Override
    public boolean isOnline() {
        // A missing ConnectivityManager or no active network both count as offline.
        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager) Prefs.getAppContext().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = connectivity != null ? connectivity.getActiveNetworkInfo() : null;
        return network != null && network.isConnected();
    }

    @Override
    public boolean isRegistered() {
        // Registration means a user name was stored in userStore.
        return this.userStore.contains(Prefs.PrefKey.USER_NAME);
    }

    /**
     * Trades the stored refresh token for a new pair; a refused one ends the session.
     */
    @Override
    @SuppressLint("CheckResult")
    public void refreshSession() {
        // The refreshed token is already saved inside refreshToken, so success needs no further
        // work here.
        this.refreshToken().subscribe(it -> { }, new ClearTokenOnError(this));
    }

    public final Single<AccessToken> refreshToken() {
        // The refresh token is read from the auth store and sent to the backend, and a successful
        // answer goes through saveToken, which also publishes the new access token.
        return this.auth.getStringAsync(Prefs.PrefKey.REFRESH_TOKEN).flatMap(refreshToken -> this.network.refreshAccessToken(refreshToken)).doOnSuccess(this::saveToken);
    }

    @Override
    public Single<Boolean> checkEmailAvailable(String email) {
        // Despite the name, this only checks the address against the remote-config pattern;
        // matches requires the whole string to match, so a pattern matching "a@b" rejects "x a@b".
        // The check runs on subscription, and a pattern that fails to compile ends the Single with
        // that error.
        return Single.fromCallable(() -> Boolean.valueOf(new kotlin.text.Regex(this.emailPattern()).matches(email)));
    }

    /**
     * Fails with AuthException when no session is stored or the backend refuses to renew it, and
     * with the network's error when the backend can't be reached; otherwise tells whether this
     * user has an activated vehicle.
     */
    @Override
    public Single<Boolean> isVehicleConnected() {
        // The refreshed token itself is not used; once renewal succeeds, the answer is isActivated
        // read at that moment.
        return this.getAuthToken().flatMap(token -> token.isEmpty()
                ? Single.<Boolean>error(new Repository.AuthException("Not logged in"))
                : this.refreshToken().onErrorResumeNext(error -> Single.error(error instanceof retrofit2.HttpException
                        ? new Repository.AuthException("Session expired") : error))
                        .map(renewed -> Boolean.valueOf(this.isActivated())));
    }

    @Override
    public String getDeviceId() {
        // Reads the platform's ANDROID_ID setting for this device.
        return android.provider.Settings.Secure.getString(Prefs.getAppContext().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
    }

    @Override
    public Completable loadSettings() {
        // The remote config is fetched and activated only when the Completable is subscribed.
        return Completable.fromAction(this::fetchRemoteConfig);
    }

    @Override
    public void setAccepted(boolean accepted) {
        this.accepted = accepted;
    }

    @Override
    public void save() {
        // Persists whatever setAccepted last set, false if it was never called.
        this.settingsStorage.put(Prefs.PrefKey.DOCUSIGN_ACCEPTED, this.accepted);
    }

}

package app.core;

import android.annotation.SuppressLint;
import android.util.Log;

import com.peltanor.chiron.network.model.AccessToken;
import com.peltanor.chiron.network.model.ActivationResult;
import com.peltanor.chiron.network.model.DocusignEnvelope;
import com.peltanor.chiron.network.model.VinDecode;
import com.peltanor.chiron.repository.Repository;

/**
 * Repository backed by encrypted prefs, biometric storage, remote config and the network client.
 * Each token stored through saveToken is also pushed to the network client.
 */
public final class AuthRepository implements Repository {
    public final RemoteConfigClient remoteConfig;
    public final PublishSubject<String> tokenUpdater;
    public final Prefs settingsStorage;
    public final BiometricCrypto bioProtectedStorage;
    public final Prefs userStore;
    public final ModuleBase.ModuleFactory rootChecker;
    public final Prefs auth;
    public final ChironClient network;

    /**
     * Holds no state.
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(ConstructorMarker marker) {
            this();
        }
    }

    public static final Companion Companion = new Companion(null);

    public AuthRepository(ServiceLocator services) {
        // The subject must exist before it is merged below. Tokens pushed before anything
        // subscribes to the merged stream are not replayed.
        PublishSubject<String> subject = PublishSubject.create();
        this.tokenUpdater = subject;
        this.userStore = services.getUserStore();
        this.auth = services.getAuthStorage();
        this.settingsStorage = services.getSettingsStorage();
        this.bioProtectedStorage = services.getBioProtectedStorage();
        this.rootChecker = services.getRootChecker();
        this.remoteConfig = services.getRemoteConfig();
        this.network = services.getNetwork();
        // The network client sees the stored token first, then every token later passed to
        // saveToken.
        Observable<String> merged = this.tokenUpdater.mergeWith(this.getAuthToken());
        this.network.observeTokenUpdates(merged);
        RemoteConfigClient config = this.remoteConfig;
        // Defaults are set before activate and fetch, so getBoolean and getString have values
        // before any fetch result arrives.
        config.setDefaults(MapUtils.mapOf(
                PairUtils.pairOf(Feature.MILEAGE.getServerName(), Boolean.valueOf(Feature.MILEAGE.getDefaultValue())),
                PairUtils.pairOf(UI.EMAIL_REGEX.getServerName(), UI.EMAIL_REGEX.getDefaultValue())));
        config.activate();
        config.fetch();
    }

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
        Log.i("RealRepository", "MileageEnabled: " + enabled);
        return enabled;
    }

    @Override
    public Single<String> getUserName() {
        return this.userStore.getStringDecrypted(Prefs.PrefKey.USER_NAME);
    }

    @Override
    public Single<String> getAuthToken() {
        Single<String> token = this.auth.getStringDecrypted(Prefs.PrefKey.TOKEN).c(TokenFilter.INSTANCE).a(TokenMapper.INSTANCE).e(new TokenErrorHandler<>(this));
        return token;
    }

    @Override
    public void fetchRemoteConfig() {
        Log.i("RealRepository", "FetchRemC");
        // This fetches before activating. The constructor does the reverse.
        this.remoteConfig.fetch();
        this.remoteConfig.activate();
    }

    @Override
    public Single<Boolean> isRooted() {
        // Single.just evaluates its argument at once, so the root check runs when isRooted is
        // called, not on subscription.
        Single rooted = Single.just(Boolean.valueOf(this.rootChecker.isRooted()));
        return rooted;
    }

    @Override
    public Observable<BiometricCrypto.BiometricReadResult> readCredentials() {
        Observable credentials = this.bioProtectedStorage.decryptData("encrypted_credentials").a(new CredentialsHandler(this));
        return credentials;
    }

    @Override
    public String getEmailRegex() {
        String regex = this.remoteConfig.getString(UI.EMAIL_REGEX.getServerName());
        return regex;
    }

    public static final void saveTokenFor(AuthRepository repository, AccessToken token) {
        repository.saveToken(token);
    }

    @Override
    public boolean hasStoredCredentials() {
        // Both are required. A stored key is ignored once the fingerprint setting is off.
        return this.isFingerprintEnabled() && this.bioProtectedStorage.hasKey("encrypted_credentials");
    }

    @Override
    @SuppressLint("CheckResult")
    public void logout() {
        // Local auth and user data are cleared before the server call, so they are gone even if
        // that call fails.
        this.auth.clear();
        this.userStore.clear();
        Log.d("RealRepository", "logout");
        this.network.logout().a(new LogoutSuccessConsumer(this), new ErrorLogConsumer(this));
    }

    @Override
    public boolean isFingerprintEnabled() {
        return this.settingsStorage.getBoolean2(Prefs.PrefKey.ENABLE_FINGERPRINT);
    }

    @Override
    public void hideQuickLoginDialog() {
        this.settingsStorage.put(Prefs.PrefKey.SHOW_QUICK_LOGIN_OPTION_DIALOG, false);
    }

    @Override
    public long getClientExpirationMillis() {
        return this.auth.getLong2(Prefs.PrefKey.CLIENT_EXPIRATION_MILLIS);
    }

    @Override
    public void setFingerprintEnabled(boolean enabled) {
        this.settingsStorage.put(Prefs.PrefKey.ENABLE_FINGERPRINT, enabled);
    }

    @Override
    public boolean shouldShowQuickLoginDialog() {
        return this.settingsStorage.getBoolean2(Prefs.PrefKey.SHOW_QUICK_LOGIN_OPTION_DIALOG);
    }

    @Override
    public Single<DocusignEnvelope> requestDocusignEnvelope(String email, String name) {
        return this.authenticatedWrapper(this.network.requestDocusignEnvelope(email, name));
    }

    @Override
    public EncryptedPayload login(String login, String password) {
        // The login, and for the completion step also the password, are handed to the handlers
        // along with this repository.
        EncryptedPayload result = this.network.login(login, password).map(new LoginTokenHandler(this, login)).b(new LoginCompletionHandler(this, login, password));
        return result;
    }

    @Override
    public Single<Boolean> validatePin(String pin) {
        Single pinValid = this.authenticatedWrapper(this.network.validateAdapterPin(pin)).map(PinValidityMapper.INSTANCE);
        return pinValid;
    }

    /**
     * Despite its key name, CLIENT_EXPIRATION_MILLIS receives the wall-clock time of saving, not
     * an expiry time. getClientExpirationMillis returns that save time.
     */
    public final void saveToken(AccessToken token) {
        this.auth.putEncrypted(Prefs.PrefKey.TOKEN, token.getAccessToken());
        this.auth.putEncrypted(Prefs.PrefKey.REFRESH_TOKEN, token.getRefreshToken());
        this.auth.put(Prefs.PrefKey.EXPIRATION, token.getExpiresIn());
        this.auth.put(Prefs.PrefKey.CLIENT_EXPIRATION_MILLIS, System.currentTimeMillis());
        // Emitted last, so subscribers get the new token only after it is stored.
        this.tokenUpdater.onNext(token.getAccessToken());
    }

    @SuppressLint("CheckResult")
    public final <T> Single<T> authenticatedWrapper(Single<T> originalRequest) {
        Single<T> retVal = originalRequest.e(new AuthRetryHandler<>(this, originalRequest));
        return retVal;
    }

    @Override
    public Single<ActivationResult> activate(CustomerIdentity.SignerInfo customerId, CustomerContact.ContactForm customerContactInfo, String adapterId, String vin, VehicleInfo.YearMakeModel vehicleYearMakeModel, String partnerKey, String envelopeId) {
        // A fixed version string is sent with every activation request.
        return authenticatedWrapper(network.activateAdapter(customerId, customerContactInfo, adapterId, vin, vehicleYearMakeModel, partnerKey, envelopeId, "1.6.1"));
    }

    @Override
    public Single<VinDecode> decodeVin(String vin) {
        return this.authenticatedWrapper(this.network.decodeVin(vin));
    }

}

package app.core;

import com.peltanor.chiron.R;

/**
 * The application. It points the network client at the backend named by the base-URL setting,
 * then serves the repository and the services the repository is built from.
 */
public class App extends AppConfigBase implements ServiceLocator {
    public static App instance;

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
        // The system property chiron.base_url, where set, points the app at another backend.
        ChironClient.INSTANCE.setBaseUrl(System.getProperty("chiron.base_url", this.getString(R.string.base_url)));
    }

    @Override
    public Prefs getUserStore() {
        return this.getUserMode();
    }

    @Override
    public Prefs getAuthStorage() {
        return this.getAuthMode();
    }

    @Override
    public Prefs getSettingsStorage() {
        return this.getSettingsMode();
    }

    @Override
    public BiometricCrypto getBioProtectedStorage() {
        return (BiometricCrypto) this.biometricStorage$delegate.getValue();
    }

    @Override
    public ModuleBase.RootChecker getRootChecker() {
        return this.createRootChecker();
    }

    @Override
    public ChironClient getNetwork() {
        return ChironClient.INSTANCE;
    }
}

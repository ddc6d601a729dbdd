package app.core;

/**
 * Hands the repository what it is built from: the three preference stores, the biometric store,
 * the root check, remote config and the network client.
 */
public interface ServiceLocator {
    Prefs getUserStore();

    Prefs getAuthStorage();

    Prefs getSettingsStorage();

    BiometricCrypto getBioProtectedStorage();

    ModuleBase.RootChecker getRootChecker();

    RemoteConfigClient getRemoteConfig();

    ChironClient getNetwork();
}

package app.core;

/**
 * Feature switches read from remote config: the key on the server and the value used until a
 * fetch brings another.
 */
public enum Feature {
    MILEAGE("feature_mileage", false);

    public final String serverName;
    public final boolean defaultValue;

    Feature(String serverName, boolean defaultValue) {
        this.serverName = serverName;
        this.defaultValue = defaultValue;
    }

    public final String getServerName() {
        return this.serverName;
    }

    public final boolean getDefaultValue() {
        return this.defaultValue;
    }
}

package app.core;

/**
 * Texts of the screens read from remote config: the key on the server and the value used until a
 * fetch brings another.
 */
public enum UI {
    EMAIL_REGEX("ui_email_regex", "^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    public final String serverName;
    public final String defaultValue;

    UI(String serverName, String defaultValue) {
        this.serverName = serverName;
        this.defaultValue = defaultValue;
    }

    public final String getServerName() {
        return this.serverName;
    }

    public final String getDefaultValue() {
        return this.defaultValue;
    }
}

package app.core;

/**
 * Stand-in for Firebase Remote Config's settings (see RemoteConfigClient). Its fetch completes
 * locally, so the minimum interval between two fetches is taken and not kept.
 */
public final class RemoteConfigSettings {

    public static final class Builder {

        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            return this;
        }

        public RemoteConfigSettings build() {
            return new RemoteConfigSettings();
        }
    }
}

package app.core;

import android.content.Context;

import com.peltanor.chiron.R;

/**
 * The app's fixed settings. The links of the login screen are string resources, read at the
 * moment they are asked for.
 */
public final class ConfigHolder {
    public static final ConfigHolder INSTANCE = new ConfigHolder();

    private ConfigHolder() {
    }

    public final ConfigHolder.Settings settings() {
        return new ConfigHolder.Settings(App.instance);
    }

    public static final class Settings {
        public final Context context;

        public Settings(Context context) {
            this.context = context;
        }

        /**
         * The page where a dealer resets a forgotten password.
         */
        public final String forgotPasswordUrl() {
            return this.context.getString(R.string.forgot_password_url);
        }

        /**
         * The page where a dealer looks up a forgotten user name.
         */
        public final String forgotUsernameUrl() {
            return this.context.getString(R.string.forgot_username_url);
        }
    }
}

package app.core;

import android.content.Context;

/**
 * Reads the stored session: logged in while an access token is stored.
 */
public final class SessionManager {
    public final Context context;

    public SessionManager(Context context) {
        this.context = context;
    }

    public final boolean isLoggedIn() {
        return Prefs.AUTH.contains(Prefs.PrefKey.TOKEN);
    }
}

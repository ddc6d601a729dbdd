package app.core;

import android.app.Application;
import android.content.Context;

/**
 * The application module: it prepares remote config when it starts and offers a checker that
 * tells whether the module may be used and whether the device is rooted.
 */
public abstract class ModuleBase extends Application {

    /**
     * isAvailable tells whether the module may be used now; isRooted whether the device is rooted.
     */
    public interface RootChecker {
        boolean isAvailable();

        default boolean isRooted() {
            for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/", "/system/sbin/", "/vendor/bin/"}) {
                if (new java.io.File(dir + "su").exists()) {
                    return true;
                }
            }
            return false;
        }
    }

    public Context getContext() {
        return this.getApplicationContext();
    }

    public abstract void fetchRemoteConfig();

    @Override
    public void onCreate() {
        super.onCreate();
        this.fetchRemoteConfig();
    }
}

/*
 * Wraps GooglePlayServicesUtilLight for checking Google Play services availability and handling
 * its errors. getAvailability checks against the version constant and reports a possibly-updating
 * service as SERVICE_UPDATING. getErrorResolutionIntent picks an intent by error code, and the
 * PendingIntent methods build on it. getClientDebugTag formats an identifying tag that is passed
 * into one of those intents.
 */
package app.core;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtilLight;
import com.google.android.gms.common.internal.zzt;
import com.google.android.gms.common.wrappers.Wrappers;

public class PlayServicesUtil {

    /**
     * The shared instance that getInstance returns.
     */
    public static final PlayServicesUtil INSTANCE = new PlayServicesUtil();

    /**
     * The client version that getAvailability checks against and that getClientDebugTag writes
     * into the tag.
     */
    public static final int GOOGLE_PLAY_SERVICES_VERSION = GooglePlayServicesUtilLight.GOOGLE_PLAY_SERVICES_VERSION_CODE;

    public static PlayServicesUtil getInstance() {
        return INSTANCE;
    }

    public int getAvailability(Context context) {
        return getAvailabilityCode(context, GOOGLE_PLAY_SERVICES_VERSION);
    }

    public int getAvailabilityCode(Context context, int clientVersion) {
        int code = GooglePlayServicesUtilLight.isGooglePlayServicesAvailable(context, clientVersion);
        // Overrides whatever code was found, so callers see SERVICE_UPDATING while an update may
        // be in progress.
        if (GooglePlayServicesUtilLight.isPlayServicesPossiblyUpdating(context, code)) {
            // reported as "updating"
            code = ConnectionResult.SERVICE_UPDATING;
        }
        return code;
    }

    public boolean isUserRecoverable(int errorCode) {
        return GooglePlayServicesUtilLight.isUserRecoverableError(errorCode);
    }

    public Intent getErrorResolutionIntent(Context context, int errorCode, String msg) {
        // Only these three codes yield an intent, and every other code returns null.
        switch (errorCode) {
            case ConnectionResult.SERVICE_MISSING:
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
                // A restricted user profile gets a different intent. A null context skips this
                // check.
                if (context != null && GooglePlayServicesUtilLight.isRestrictedUserProfile(context)) {
                    return zzt.zza();
                }
                return zzt.zzb(GooglePlayServicesUtilLight.GOOGLE_PLAY_SERVICES_PACKAGE, PlayServicesUtil.getClientDebugTag(context, msg));
            case ConnectionResult.SERVICE_DISABLED:
                return zzt.zzc(GooglePlayServicesUtilLight.GOOGLE_PLAY_SERVICES_PACKAGE);
            default:
                return null;
        }
    }

    public PendingIntent getErrorResolutionPendingIntent(Context context, int errorCode, int requestCode) {
        return getErrorResolutionPendingIntentWithTag(context, errorCode, requestCode, null);
    }

    public PendingIntent getErrorResolutionPendingIntentWithTag(Context context, int errorCode, int requestCode, String msg) {
        Intent intent = getErrorResolutionIntent(context, errorCode, msg);
        // A code with no resolution intent gives a null PendingIntent, so callers must handle
        // null.
        if (intent == null) {
            return null;
        }
        // FLAG_UPDATE_CURRENT makes an existing matching PendingIntent take this intent's extras.
        return PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public int getApkVersion(Context context) {
        return GooglePlayServicesUtilLight.getApkVersion(context);
    }

    public String getErrorString(int errorCode) {
        return GooglePlayServicesUtilLight.getErrorString(errorCode);
    }

    /**
     * Builds "gcore_" + version + "-" + msg + "-" + package + "-" + versionCode, keeping every
     * dash even when a part is empty. With a null context and an empty msg, version V gives
     * "gcore_V---".
     */
    public static String getClientDebugTag(Context context, String msg) {
        StringBuilder sb = new StringBuilder();
        sb.append("gcore_");
        sb.append(GOOGLE_PLAY_SERVICES_VERSION);
        sb.append("-");
        if (!TextUtils.isEmpty(msg)) {
            sb.append(msg);
        }
        sb.append("-");
        // Without a context, both the package name and the version code are left out.
        if (context != null) {
            sb.append(context.getPackageName());
        }
        sb.append("-");
        if (context != null) {
            try {
                PackageInfo info = Wrappers.packageManager(context).getPackageInfo(
                        context.getPackageName(), 0);
                sb.append(info.versionCode);
            } catch (PackageManager.NameNotFoundException e) {
                // the version code is left out
            }
        }
        return sb.toString();
    }
}

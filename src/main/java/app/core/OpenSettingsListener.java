package app.core;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.peltanor.chiron.ui.activation.CustomUIScanActivity;

/**
 * Opens this app's page in the system settings, where the denied camera permission can be
 * granted. The scanner stays open and asks again when the user comes back (onRestart).
 */
public final class OpenSettingsListener implements DialogInterface.OnClickListener {
    public final CustomUIScanActivity activity;

    public OpenSettingsListener(CustomUIScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", this.activity.getPackageName(), null));
        this.activity.startActivity(intent);
    }
}

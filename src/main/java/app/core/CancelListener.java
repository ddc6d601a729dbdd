package app.core;

import android.content.DialogInterface;

import com.peltanor.chiron.ui.activation.CustomUIScanActivity;

/**
 * A cancelled camera-denied dialog leaves the scanner as Back does: without the camera there is
 * nothing to scan.
 */
public final class CancelListener implements DialogInterface.OnCancelListener {
    public final CustomUIScanActivity activity;

    public CancelListener(CustomUIScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        this.activity.onBackPressed();
    }
}

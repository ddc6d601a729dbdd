package app.core;

import android.content.DialogInterface;

import com.peltanor.chiron.ui.activation.CustomUIScanActivity;

/**
 * Leaves the scanner without a result, so the caller gets RESULT_CANCELED.
 */
public final class ExitScannerListener implements DialogInterface.OnClickListener {
    public final CustomUIScanActivity activity;

    public ExitScannerListener(CustomUIScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.activity.finish();
    }
}

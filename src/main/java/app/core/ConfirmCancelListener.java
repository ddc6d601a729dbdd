/*
 * Makes the cancel dialog's confirming button dismiss the dialog and tell the activity's view
 * model the cancel was confirmed.
 */
package app.core;

import android.content.DialogInterface;

import com.peltanor.chiron.ui.activation.CollectInfoActivity;

/**
 * "Yes, cancel" in the cancel dialog ends the activation.
 */
public final class ConfirmCancelListener implements DialogInterface.OnClickListener {
    public final CollectInfoActivity activity;

    public ConfirmCancelListener(CollectInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The view model answers by emitting Cancelled.
        this.activity.viewModel.onCancelConfirmed();
    }
}

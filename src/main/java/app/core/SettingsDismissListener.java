/*
 * Dialog button handler for the settings screen. It closes the dialog and then confirms the
 * activity's current workflow.
 */
package app.core;

import android.content.DialogInterface;

import com.peltanor.chiron.ui.main.SettingsActivity;

public final class SettingsDismissListener implements DialogInterface.OnClickListener {
    public final SettingsActivity activity;

    public SettingsDismissListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The dialog is dismissed first, so it is already gone when the workflow reacts to the
        // confirmation.
        dialogInterface.dismiss();
        SettingsActivity.getWorkflow(this.activity).confirm();
    }
}

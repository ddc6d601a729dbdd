package app.core;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.peltanor.chiron.R;

/**
 * Tells the dealer that the device's biometric setting does not allow quick login; the password
 * still works.
 */
public final class InvalidOsSettingsDialog extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(this.requireContext())
                .setTitle(R.string.invalid_os_setting_title)
                .setMessage(R.string.invalid_os_setting_message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}

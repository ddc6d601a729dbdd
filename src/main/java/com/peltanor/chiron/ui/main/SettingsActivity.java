package com.peltanor.chiron.ui.main;

import android.os.Bundle;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;

import com.peltanor.chiron.R;
import com.peltanor.chiron.repository.Repository;

import app.core.App;
import app.core.BaseActivity;
import app.core.DismissListener;
import app.core.SettingsDismissListener;
import app.core.ViewIds;

/**
 * Turns biometric quick login on or off. Each change is confirmed in a dialog first; the switch
 * shows the stored setting.
 */
public final class SettingsActivity extends BaseActivity {
	public final Repository repository = App.instance.getRepository();
	private final Workflow workflow = new Workflow(this);

	public static final Workflow getWorkflow(SettingsActivity activity) {
		return activity.workflow;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_settings);
		this.findViewById(ViewIds.enable_btn).setOnClickListener(it -> this.workflow.request(true));
		this.findViewById(ViewIds.disable_btn).setOnClickListener(it -> this.workflow.request(false));
		this.showSetting();
	}

	/**
	 * The switch shows the stored setting, and only the button that changes it is enabled.
	 */
	public final void showSetting() {
		boolean enabled = this.repository.isBiometricEnabled();
		((CompoundButton) this.findViewById(ViewIds.loginWithFingerToggle)).setChecked(enabled);
		this.findViewById(ViewIds.enable_btn).setEnabled(!enabled);
		this.findViewById(ViewIds.disable_btn).setEnabled(enabled);
	}

	/**
	 * The change asked for waits in the workflow until the dialog confirms it.
	 */
	public static final class Workflow {
		public final SettingsActivity activity;
		public boolean enable;

		public Workflow(SettingsActivity activity) {
			this.activity = activity;
		}

		public final void request(boolean enable) {
			this.enable = enable;
			new AlertDialog.Builder(this.activity)
				.setMessage(enable ? R.string.settings_enable_confirmation : R.string.settings_disable_confirmation)
				.setPositiveButton(R.string.settings_confirm, new SettingsDismissListener(this.activity))
				.setNegativeButton(R.string.settings_cancel, DismissListener.INSTANCE)
				.show();
		}

		public final void confirm() {
			this.activity.repository.setBiometricEnabled(this.enable);
			this.activity.showSetting();
		}
	}
}

package com.peltanor.chiron.ui.main;

import android.content.Intent;
import android.os.Bundle;

import com.peltanor.chiron.R;
import com.peltanor.chiron.repository.Repository;
import com.peltanor.chiron.ui.LauncherActivity;

import app.core.App;
import app.core.BaseActivity;
import app.core.ViewIds;

/**
 * The main screen the launcher opens for a logged-in user with an activated vehicle: the logo,
 * the hero image, the settings and logout.
 */
public final class MainActivity extends BaseActivity {
	public final Repository repository = App.instance.getRepository();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_main);
		this.findViewById(ViewIds.settings_btn).setOnClickListener(it -> this.startActivity(new Intent(this, SettingsActivity.class)));
		this.findViewById(ViewIds.logout).setOnClickListener(it -> this.logout());
	}

	/**
	 * The stored session is cleared first, so the launcher, started over as a new task, routes
	 * as on a fresh install.
	 */
	public final void logout() {
		this.repository.logout();
		Intent intent = new Intent(this, LauncherActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		this.startActivity(intent);
		this.finish();
	}
}

/*
 * Entry screen that decides where to go at startup. onCreate asks the repository whether the
 * vehicle is connected on the IO scheduler and maps that answer through LaunchFunction. It then
 * delivers the outcome on the main thread to LaunchSuccess or LaunchError. A later result for
 * request code 101 either opens the main screen or closes this one.
 */
package com.peltanor.chiron.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;

import com.peltanor.chiron.repository.Repository;
import com.peltanor.chiron.ui.main.MainActivity;

import app.core.App;
import app.core.BaseActivity;
import kotlin.jvm.internal.DefaultConstructorMarker;
import app.core.LaunchError;
import app.core.LaunchFunction;
import app.core.LaunchSuccess;
import app.core.SchedulerProvider;
import io.reactivex.schedulers.Schedulers;

public final class LauncherActivity extends BaseActivity {
	public static final class LaunchException extends Exception {
	}
	
	/**
	 * Read from the App singleton when the activity is constructed, so App.instance must already
	 * be set by then.
	 */
	public final Repository repository = App.instance.getRepository();
	
	public static final Companion Companion = new Companion(null);

	/**
	 * Static entry point that other classes holding a LauncherActivity can call to open the main
	 * screen.
	 */
	public static final void launchMain(LauncherActivity activity) {
		activity.openMainActivity();
	}

	public final Repository getRepository() {
		return this.repository;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode,
																	Intent data) {
		// Only request code 101 is handled here. RESULT_OK continues to the main screen, and any
		// other result code, including cancel, finishes the launcher.
		if (requestCode != 101) {
			super.onActivityResult(requestCode, resultCode, data);
		} else if (resultCode == RESULT_OK) {
			this.openMainActivity();
		} else {
			this.finish();
		}

	}
	
	@Override
	@SuppressLint({"CheckResult"})
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// subscribeOn runs the connection check on the IO pool, and observeOn brings both
		// callbacks back to the main thread, where they can touch the UI.
		this.repository
			.isVehicleConnected()
			.flatMap(new LaunchFunction(this))
			.subscribeOn(Schedulers.io())
			.observeOn(SchedulerProvider.mainThread())
			.subscribe(new LaunchSuccess(this), new LaunchError(this));
	}

	public final void openMainActivity() {
		this.startActivity(new Intent(this, MainActivity.class));
		// finish removes the launcher, so pressing Back from the main screen does not return here.
		this.finish();
	}

	public static final class Companion {
		public Companion() {
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}
	}
}

/*
 * Full-screen barcode scanner that returns the decoded text to its caller. Companion.createIntent
 * packs the instruction text, an image resource and a scan type into the intent. onCreate shows
 * the text and image and limits ZXing to QR for PIN, Code 39/128/93 for VIN, or PDF417 for USDL.
 * Any other type is logged and the scanner's default formats are kept. The camera runs only
 * between onResume and onPause. Camera permission is requested on start and restart when missing,
 * and a denial opens a dialog offering settings or exit. A scan finishes with RESULT_OK and the
 * text under scan_result; Back finishes with RESULT_CANCELED.
 */
package com.peltanor.chiron.ui.activation;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltanor.chiron.R;

import java.util.HashMap;
import java.util.List;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import androidx.appcompat.app.ActionBar;
import androidx.core.app.ActivityCompat;
import androidx.appcompat.app.AlertDialog;
import app.core.BaseActivity;
import com.google.zxing.BarcodeFormat;
import app.core.CancelListener;
import java.util.Collections;
import androidx.core.content.ContextCompat;
import kotlin.jvm.internal.DefaultConstructorMarker;
import app.core.ExitScannerListener;
import kotlin.collections.CollectionsKt;
import app.core.OpenSettingsListener;
import com.google.zxing.Result;
import app.core.ViewIds;

public final class CustomUIScanActivity extends BaseActivity implements ZXingScannerView.ResultHandler {
	public static final CustomUIScanActivity.Companion Companion = new CustomUIScanActivity.Companion(null);
	/**
	 * Linear barcode formats accepted for VIN scans.
	 */
	public static final List<BarcodeFormat> vinFormats = CollectionsKt.listOf(new BarcodeFormat[]{BarcodeFormat.CODE_39, BarcodeFormat.CODE_128, BarcodeFormat.CODE_93});
	/**
	 * Torch state that the menu icon and title reflect. It starts off and changes only through
	 * toggleFlash.
	 */
	public boolean flashOn;
	public HashMap viewCache;

	@Override
	public void handleResult(Result result) {
		// Called by the scanner view when it decodes a barcode. Only the text is returned, and the
		// activity finishes immediately, so one scan ends the session.
		Intent intent = new Intent();
		intent.putExtra("scan_result", result.getText());
		this.setResult(RESULT_OK, intent);
		this.finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.getMenuInflater().inflate(R.menu.activity_scan, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Integer itemId;
		if (item != null) {
			itemId = item.getItemId();
		} else {
			itemId = null;
		}

		boolean handled;
		// On this screen the manualEntry item is the torch toggle.
		if (itemId != null && itemId == R.id.manualEntry) {
			this.toggleFlash();
			handled = true;
		} else if (itemId != null && itemId == android.R.id.home) {
			this.onBackPressed();
			handled = true;
		} else {
			handled = super.onOptionsItemSelected(item);
		}

		return handled;
	}

	/**
	 * Runs again after invalidateOptionsMenu in toggleFlash. While the torch is on, the item shows
	 * the lit icon and the light_off title, naming the action a tap will perform.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		String title;
		if (menu != null) {
			MenuItem item = menu.findItem(R.id.manualEntry);
			if (item != null) {
				if (this.flashOn) {
					Drawable icon = this.getDrawable(R.drawable.ic_flashlighton);
					item.setIcon(icon);
					title = this.getString(R.string.light_off);
					item.setTitle(title);
				} else {
					Drawable icon = this.getDrawable(R.drawable.ic_flashlightoff);
					item.setIcon(icon);
					title = this.getString(R.string.light_on);
					item.setTitle(title);
				}
			}
		}

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	@TargetApi(Build.VERSION_CODES.M)
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only the camera permission is requested here, so exactly one grant result is expected.
		// Other counts are only logged, and a denial shows the settings-or-exit dialog.
		if (grantResults.length != 1) {
			Log.e("SCANNING", "grantResults size != 1 was " + grantResults.length);
		} else if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
			this.showPermissionDeniedDialog();
		}

	}

	@Override
	public void onRestart() {
		super.onRestart();
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			this.requestCameraPermission();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_custom_ui_scan);
		// The text_bottom extra fills the top instruction view. The image_res extra defaults to 0
		// when the intent lacks it.
		TextView instructionsTop = (TextView) this.findCachedView(ViewIds.scanInstructionsTop);
		instructionsTop.setText(this.getIntent().getStringExtra("text_bottom"));
		((ImageView) this.findCachedView(ViewIds.scanInstructionsImage)).setImageResource(this.getIntent().getIntExtra("image_res", 0));
		((ZXingScannerView) this.findCachedView(ViewIds.scanview)).setLaserEnabled(false);
		((ZXingScannerView) this.findCachedView(ViewIds.scanview)).setMaskColor(Color.TRANSPARENT);
		ActionBar actionBar = this.getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		// The string switch matches by hash code first and then confirms with equals. A match sets
		// the formats and returns early, so the log line below runs only for a null or
		// unrecognized type.
		String scanType = this.getIntent().getStringExtra("scan_type");
		if (scanType != null) {
			switch (scanType.hashCode()) {
				case 79221:
					if (scanType.equals("PIN")) {
						((ZXingScannerView) this.findCachedView(ViewIds.scanview)).setFormats(Collections.singletonList(BarcodeFormat.QR_CODE));
						return;
					}
					break;
				case 84987:
					if (scanType.equals("VIN")) {
						((ZXingScannerView) this.findCachedView(ViewIds.scanview)).setFormats(vinFormats);
						return;
					}
					break;
				case 2614182:
					if (scanType.equals("USDL")) {
						((ZXingScannerView) this.findCachedView(ViewIds.scanview)).setFormats(Collections.singletonList(BarcodeFormat.PDF_417));
						return;
					}
			}
		}

		Log.e("CustomUIScan", "Invalid SCAN_TYPE " + scanType + " -- default ALL");
	}

	@Override
	public void onPause() {
		// Stopping the camera on pause releases it and pairs with startCamera in onResume.
		super.onPause();
		((ZXingScannerView) this.findCachedView(ViewIds.scanview)).stopCamera();
	}

	@Override
	public void onResume() {
		// The result handler is registered before the camera starts, so decodes from the new
		// session reach handleResult.
		super.onResume();
		((ZXingScannerView) this.findCachedView(ViewIds.scanview)).setResultHandler(this);
		((ZXingScannerView) this.findCachedView(ViewIds.scanview)).startCamera();
	}

	@Override
	public void onStart() {
		super.onStart();
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			this.requestCameraPermission();
		}

	}

	public final void requestCameraPermission() {
		ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 2);
	}

	public final void showPermissionDeniedDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.EqualChoiceDialogTheme);
		builder.setTitle(R.string.camera_permission_denied_title);
		String message = this.getString(R.string.camera_permission_denied_message);
		builder.setMessage(message);
		builder.setPositiveButton(R.string.open_settings, new OpenSettingsListener(this));
		builder.setNegativeButton(R.string.exit_scanner, new ExitScannerListener(this));
		builder.setOnCancelListener(new CancelListener(this));
		builder.show();
	}

	@Override
	public void onBackPressed() {
		// Back always reports RESULT_CANCELED with no data, so callers can tell it apart from a
		// successful scan.
		this.setResult(RESULT_CANCELED, null);
		this.finish();
	}

	/**
	 * Same lazy id-to-view cache as the other screens: a miss falls back to findViewById and
	 * stores the result.
	 */
	public View findCachedView(int id) {
		if (this.viewCache == null) {
			this.viewCache = new HashMap();
		}

		View view = (View) this.viewCache.get(id);
		if (view == null) {
			view = this.findViewById(id);
			this.viewCache.put(id, view);
		}

		return view;
	}

	/**
	 * Sets the torch to the opposite of flashOn before flipping the field. It then invalidates the
	 * menu so onPrepareOptionsMenu redraws the icon and title.
	 */
	public final void toggleFlash() {
		((ZXingScannerView) this.findCachedView(ViewIds.scanview)).setFlash(!this.flashOn);
		this.flashOn = !this.flashOn;
		this.invalidateOptionsMenu();
	}

	public static final class Companion {
		public Companion() {
		}

		/**
		 * A null context throws NullPointerException at once. The extra keys here must match the
		 * ones onCreate reads, and scanType narrows the formats only when it is PIN, VIN or USDL.
		 */
		public final Intent createIntent(Context context, String text, int imageRes, String scanType) {
			Intent intent = new Intent();
			if (context == null) {
				throw new NullPointerException();
			}
			intent.setComponent(new ComponentName(context, CustomUIScanActivity.class.getName()));
			intent.putExtra("text_bottom", text);
			intent.putExtra("image_res", imageRes);
			intent.putExtra("scan_type", scanType);
			return intent;
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}
	}
}

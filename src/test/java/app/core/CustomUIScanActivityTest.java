/*
 * Starts the scanner activity under Robolectric and checks the result it returns, the formats each
 * scan type enables, back-press cancellation, the camera permission flow with its denial dialog,
 * and the flash menu item. The helpers are shared setup. start builds and fully sets up a fresh
 * activity, scanner finds its scanner view, and deny feeds a refused camera result and returns the
 * dialog that must then be showing.
 */
package app.core;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.peltanor.chiron.R;
import com.peltanor.chiron.ui.activation.CustomUIScanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The barcode scanner screen as a caller starts it through Companion.createIntent.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomUIScanActivityTest {

    /**
     * setup runs the activity through create, start and resume before returning it. Anything the
     * activity requests while starting is therefore already recorded when a test looks.
     */
    static CustomUIScanActivity start(String scanType) {
        Intent intent = CustomUIScanActivity.Companion.createIntent(RuntimeEnvironment.getApplication(),
                "Scan the code", R.drawable.ic_flashlightoff, scanType);
        return Robolectric.buildActivity(CustomUIScanActivity.class, intent).setup().get();
    }

    static ZXingScannerView scanner(CustomUIScanActivity activity) {
        // Finds the activity's scanner view by id. The cast fails if that id holds a view of
        // another type.
        return (ZXingScannerView) activity.findViewById(ViewIds.scanview);
    }

    @Test
    public void aDecodedBarcodeIsReturnedAsScanResult() {
        CustomUIScanActivity activity = start("VIN");
        // The activity itself is the scanner's result handler, so the test simulates a decode by
        // calling it directly.
        ZXingScannerView.ResultHandler handler = activity;
        // The Result has only text and format set, with no raw bytes or result points.
        handler.handleResult(new Result("1FTFW1ET5DFC10312", null, null, BarcodeFormat.CODE_39));

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The decoded text comes back under the extra key scan_result together with RESULT_OK, and
        // the activity finishes.
        assertEquals("1FTFW1ET5DFC10312", shadow.getResultIntent().getStringExtra("scan_result"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theScanTypeChoosesTheFormats() {
        // PIN enables only QR, VIN enables three linear formats in this exact order, and USDL
        // enables only PDF417. Any other type enables every format the scanner supports.
        assertEquals(Collections.singletonList(BarcodeFormat.QR_CODE), scanner(start("PIN")).getFormats());
        assertEquals(Arrays.asList(BarcodeFormat.CODE_39, BarcodeFormat.CODE_128, BarcodeFormat.CODE_93),
                scanner(start("VIN")).getFormats());
        assertEquals(Collections.singletonList(BarcodeFormat.PDF_417), scanner(start("USDL")).getFormats());
        assertEquals(ZXingScannerView.ALL_FORMATS, scanner(start("OTHER")).getFormats());
    }

    @Test
    public void backCancelsTheScan() {
        CustomUIScanActivity activity = start("PIN");
        // Back sets RESULT_CANCELED with no data intent.
        activity.onBackPressed();

        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertNull(shadowOf(activity).getResultIntent());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theCameraIsAskedForOnlyWhenNotGranted() {
        CustomUIScanActivity activity = start("VIN");
        // Started without the camera permission, the activity requests it with request code 2, the
        // same code deny answers.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);

        // Once the permission is granted, a newly started activity requests nothing.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.CAMERA);
        assertNull(shadowOf(start("VIN")).getLastRequestedPermission());
    }

    static AlertDialog deny(CustomUIScanActivity activity) {
        // Simulates the system answering request code 2 with a refusal. The dialog must be showing
        // as soon as this returns.
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void theDenialDialogOpensTheSettingsOrExits() {
        CustomUIScanActivity activity = start("PIN");
        // A granted result must show no dialog at all.
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertNull(ShadowDialog.getLatestDialog());

        // Clearing earlier starts makes the next started activity the one launched from the
        // dialog.
        shadowOf(activity).clearNextStartedActivities();
        deny(activity).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work the click posted before the started activity is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings page targets this app's own package through a package: URI, and the
        // activity stays open.
        assertEquals(Uri.fromParts("package", activity.getPackageName(), null), settings.getData());
        assertFalse(activity.isFinishing());

        // The negative button finishes the activity instead.
        deny(activity).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theFlashItemTogglesItsTitleAndIcon() {
        CustomUIScanActivity activity = start("VIN");
        // A detached menu is filled and prepared by hand, in the order the framework would call
        // these methods.
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        // The flash toggle sits under the manualEntry id, and its title and icon start in the off
        // state.
        MenuItem item = menu.findItem(R.id.manualEntry);
        assertEquals("Light on", item.getTitle().toString());
        assertEquals(R.drawable.ic_flashlightoff, shadowOf(item.getIcon()).getCreatedFromResId());

        // Selecting the item returns true and flips flashOn. onPrepareOptionsMenu runs again
        // before the title and icon are read.
        assertTrue(activity.onOptionsItemSelected(item));
        activity.onPrepareOptionsMenu(menu);
        assertTrue(activity.flashOn);
        assertEquals("Light off", item.getTitle().toString());
        assertEquals(R.drawable.ic_flashlighton, shadowOf(item.getIcon()).getCreatedFromResId());

        // A second selection turns the light back off.
        activity.onOptionsItemSelected(item);
        activity.onPrepareOptionsMenu(menu);
        assertEquals("Light on", item.getTitle().toString());
    }
}

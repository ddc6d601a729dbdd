/*
 * Exercises the adapter PIN step and the VIN step against the backend test base. A single step
 * fragment is either added to a bare FragmentActivity or reached through the full
 * CollectInfoActivity wizard. Each test logs in first, then types, pastes or scans into a step and
 * reads the results off the flow view model that the activity scopes. Backend answers come back on
 * another thread and are then posted to the main looper, so asserts on them go through waitUntil,
 * which sleeps and idles the looper in turns. step() likewise idles before it looks up the
 * wizard's current fragment and points view at it.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.peltanor.chiron.R;
import com.peltanor.chiron.ui.activation.CollectInfoActivity;
import com.peltanor.chiron.ui.activation.CustomUIScanActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The adapter PIN and VIN steps against the stand-in backend, hosted in a plain activity or in the
 * wizard.
 */
@RunWith(RobolectricTestRunner.class)
public class PinAndVinStepsTest extends BackendTestBase {
    /**
     * The tests expect HONDA to decode to "2003 Honda Accord" and FORD to "2013 Ford F-150".
     */
    static final String HONDA = "1HGCM82633A004352";
    static final String FORD = "1FTFW1ET9DFC10312";

    /**
     * Tests that start the wizard reassign activity, and show and step reassign view, so the
     * helpers always act on the step now on screen.
     */
    FragmentActivity activity;
    View view;

    @Before
    public void logIn() {
        // blockingAwait holds the test until the authenticate call has finished, so no step starts
        // before login is done.
        App.instance.getRepository().authenticate("dealer", "secret").blockingAwait();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    void show(Fragment fragment) {
        // commitNow creates the fragment's view at once, so getView on the next line is not null.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        view = fragment.getView();
    }

    /** The wizard's shown step; its view becomes view. */
    Fragment step() {
        // Idling first lets posted fragment transactions commit, so findFragmentById returns the
        // newly shown step and not the previous one; requireView throws if that step has no view.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment step = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        view = step.requireView();
        return step;
    }

    CollectInfoViewModel collected() {
        return ViewModelProviders.of(activity, new ViewModelFactory()).get(CollectInfoViewModel.class);
    }

    /** The backend answers on another thread, then on the main looper. */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Polls up to 200 times with 25 ms sleeps, about 5 seconds in all, and idles the main
        // looper after each sleep so results posted there are delivered; the last assert fails the
        // test if the condition never became true.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Appends one character at a time so the field's text watchers see each keystroke separately,
     * as with a user typing, rather than one change for the whole string.
     */
    static void type(EditText field, String text) {
        for (char c : text.toCharArray()) {
            field.getText().append(c);
        }
    }

    /** Clicks the step's scan link and answers the scanner it starts with the given text. */
    void scan(String scanType, String result) {
        // The click must start CustomUIScanActivity for a result with a scan_type extra;
        // receiveResult then feeds RESULT_OK with the scan_result extra back to the activity, as
        // the scanner would.
        view.findViewById(ViewIds.scanButton).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CustomUIScanActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(scanType, started.intent.getStringExtra("scan_type"));
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("scan_result", result));
    }

    @Test
    public void typedPinIsFormattedValidatedAndMovesOn() throws Exception {
        show(ProgressPinFragment.companion.newInstance(false));
        EditText pin = view.findViewById(ViewIds.adapterPin);
        // Eight lowercase letters come back uppercased and split 3-2-3 with dashes, so "abcdefgh"
        // shows as "ABC-DE-FGH"; once the backend accepts it the flow stores that formatted PIN
        // and asks for the VIN step.
        type(pin, "abcdefgh");
        assertEquals("ABC-DE-FGH", pin.getText().toString());
        waitUntil(() -> !collected().getPin().isEmpty());
        assertEquals("ABC-DE-FGH", collected().getPin());
        assertEquals(new CollectInfoViewModel.ShowStep(CollectInfoViewModel.Step.VIN, false), collected().getEvents().getValue());
        assertTrue(view.findViewById(ViewIds.continueButton).isEnabled());
    }

    @Test
    public void scannedPinKeepsWhatFollowsTheLastComma() throws Exception {
        show(ProgressPinFragment.companion.newInstance(false));
        // The scanner text "SN 0042,v1,ABCDEFGH" is cut after its last comma to "ABCDEFGH", which
        // is then formatted and checked like a typed PIN.
        scan("PIN", "SN 0042,v1,ABCDEFGH");
        waitUntil(() -> !collected().getPin().isEmpty());
        assertEquals("ABC-DE-FGH", collected().getPin());
        assertEquals("ABC-DE-FGH", ((EditText) view.findViewById(ViewIds.adapterPin)).getText().toString());
    }

    @Test
    public void thePinStepOpenedAgainWaitsForTheDealer() throws Exception {
        // Runs the whole wizard with dealer entry chosen before the first step() call; the first
        // step shown is the one with the PIN entry.
        activity = Robolectric.buildActivity(CollectInfoActivity.class).setup().get();
        collected().setEntryType(HandDeviceFragment.EntryType.DEALER_ENTRY);
        step();
        type(view.findViewById(ViewIds.adapterPin), "abcdefgh");
        waitUntil(() -> step() instanceof CollectVinFragment);
        // Back shows the accepted PIN again: it is checked, and only Continue hands it on.
        activity.onBackPressed();
        assertTrue(step() instanceof ProgressPinFragment);
        // Back on the PIN step, the accepted PIN is checked again in the background and Continue
        // turns on when the answer arrives, while the wizard stays on this step until Continue is
        // clicked.
        waitUntil(() -> view.findViewById(ViewIds.continueButton).isEnabled());
        assertTrue(step() instanceof ProgressPinFragment);
        assertEquals("ABC-DE-FGH", ((EditText) view.findViewById(ViewIds.adapterPin)).getText().toString());
        view.findViewById(ViewIds.continueButton).performClick();
        assertTrue(step() instanceof CollectVinFragment);
    }

    @Test
    public void aZipPastedWithDashesAndAVinTypedOverItsSelectionKeepTheirText() throws Exception {
        activity = Robolectric.buildActivity(CollectInfoActivity.class).setup().get();
        step();
        EditText zip = view.findViewById(ViewIds.addressZipEntry);
        // Inserting "12-34-" leaves "1234", so dashes in pasted text are dropped and the digits
        // kept.
        zip.getText().insert(0, "12-34-");
        assertEquals("1234", zip.getText().toString());
        // edit makes the wizard show the VIN step, and step() then picks up that step's view.
        collected().edit(CollectInfoViewModel.Step.VIN);
        step();
        EditText vin = view.findViewById(ViewIds.vinEntry);
        vin.setText(HONDA);
        // Waiting for the decoded vehicle makes the replacement below happen after the backend
        // answer; replacing all 17 selected characters with "2" must leave just "2".
        waitUntil(() -> view.findViewById(ViewIds.vehicleModel).getVisibility() == View.VISIBLE);
        vin.getText().replace(0, HONDA.length(), "2");
        assertEquals("2", vin.getText().toString());
    }

    @Test
    public void unknownPinShowsTheErrorAndStays() throws Exception {
        show(ProgressPinFragment.companion.newInstance(false));
        EditText pin = view.findViewById(ViewIds.adapterPin);
        // The backend refuses this PIN: the field gets the error text, Continue stays off, the
        // flow's PIN stays empty and no step event is posted.
        type(pin, "ZZZZZZZZ");
        waitUntil(() -> pin.getError() != null);
        assertEquals("Fail to validate adapter PIN", pin.getError().toString());
        assertFalse(view.findViewById(ViewIds.continueButton).isEnabled());
        assertEquals("", collected().getPin());
        assertNull(collected().getEvents().getValue());
        // Editing the PIN clears the error.
        pin.getText().delete(pin.length() - 1, pin.length());
        assertNull(pin.getError());
    }

    @Test
    public void typedVinsDecodeToTheirVehiclesAndContinueHandsTheVinOn() throws Exception {
        show(CollectVinFragment.companion.newInstance(false));
        EditText vin = view.findViewById(ViewIds.vinEntry);
        TextView vehicle = view.findViewById(ViewIds.vehicleModel);
        Button continueButton = view.findViewById(ViewIds.continueButton);
        // The vehicle line stays hidden until a VIN decodes.
        assertEquals(View.GONE, vehicle.getVisibility());
        // Lowercase input is shown uppercased in the field.
        type(vin, HONDA.toLowerCase());
        assertEquals(HONDA, vin.getText().toString());
        waitUntil(() -> vehicle.getVisibility() == View.VISIBLE);
        assertEquals("2003 Honda Accord", vehicle.getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(ViewIds.vehicleModelTitle).getVisibility());
        assertTrue(continueButton.isEnabled());

        // The new VIN starts a new decode; waiting for the Ford text makes sure Continue hands on
        // the Ford VIN and its year, make and model rather than the Honda's.
        vin.setText(FORD);
        waitUntil(() -> vehicle.getText().toString().equals("2013 Ford F-150"));
        continueButton.performClick();
        assertEquals(FORD, collected().getVin());
        assertEquals(new VinViewModel.YearMakeModel("2013", "Ford", "F-150"), collected().getYearMakeModel());
        assertEquals(new CollectInfoViewModel.ShowStep(CollectInfoViewModel.Step.REVIEW, false), collected().getEvents().getValue());
    }

    @Test
    public void vinThatDoesNotDecodeLeavesContinueOff() throws Exception {
        show(CollectVinFragment.companion.newInstance(false));
        EditText vin = view.findViewById(ViewIds.vinEntry);
        TextView vehicle = view.findViewById(ViewIds.vehicleModel);
        vin.setText(HONDA);
        waitUntil(() -> vehicle.getVisibility() == View.VISIBLE);
        // The check digit is wrong: the backend refuses the VIN, and the previous vehicle goes.
        vin.setText("1HGCM82633A004353");
        waitUntil(() -> vehicle.getVisibility() == View.GONE);
        assertFalse(view.findViewById(ViewIds.continueButton).isEnabled());
        assertEquals(View.GONE, view.findViewById(ViewIds.vehicleModelTitle).getVisibility());
    }

    @Test
    public void scannedVinLosesItsLeadingIAndDecodes() throws Exception {
        show(CollectVinFragment.companion.newInstance(false));
        // The scanner result carries an extra leading "I", which the step drops before putting the
        // 17-character VIN into the field.
        scan("VIN", "I" + FORD);
        EditText vin = view.findViewById(ViewIds.vinEntry);
        assertEquals(FORD, vin.getText().toString());
        TextView vehicle = view.findViewById(ViewIds.vehicleModel);
        waitUntil(() -> vehicle.getVisibility() == View.VISIBLE);
        assertEquals("2013 Ford F-150", vehicle.getText().toString());
        assertTrue(view.findViewById(ViewIds.continueButton).isEnabled());
    }
}

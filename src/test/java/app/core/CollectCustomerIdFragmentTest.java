/*
 * Runs the wizard's first step inside the real host activity and checks it from the outside. It
 * covers typed and scanned identity fields, the state picker dialog, the zip formatting, the
 * Continue button's enabled state, and what Continue hands to the activity-scoped
 * CollectInfoViewModel. Setup stores an encrypted session token before the activity is built,
 * idles the main looper, then takes the fragment from the container, so each test starts on a
 * freshly shown step. KeyedRecord is also checked on its own against raw card text.
 */
package app.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.peltanor.chiron.R;
import com.peltanor.chiron.ui.activation.CollectInfoActivity;
import com.peltanor.chiron.ui.activation.CustomUIScanActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The customer identity step, the wizard's first.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectCustomerIdFragmentTest {
    // An ID card's PDF417 text: header, then one field per line keyed by its first three characters.
    static final String CARD = "@\n\u001e\rANSI 636015080002DL00410267ZT03080007DLDAQ12345678\nDCSLEE\nDACANN\n"
            + "DADMARIE\nDAG1 MAIN ST\nDAHAPT 2\nDAIAUSTIN\nDAJTX\nDAK787011234  \nDCGUSA\r";

    CollectInfoActivity activity;
    CollectInfoViewModel flow;
    CollectCustomerIdFragment fragment;

    @Before
    public void showStep() {
        // A stored session keeps the wizard open on this, its first step.
        Prefs.AUTH.putEncrypted(Prefs.PrefKey.TOKEN, "session");
        activity = Robolectric.buildActivity(CollectInfoActivity.class).setup().get();
        flow = ViewModelProviders.of(activity).get(CollectInfoViewModel.class);
        // Idling runs the queued main-thread work before the container is queried, so the lookup
        // below sees the shown step.
        shadowOf(Looper.getMainLooper()).idle();
        fragment = (CollectCustomerIdFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    String text(int id) {
        return ((android.widget.TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    void type(int id, String value) {
        ((EditText) fragment.getView().findViewById(id)).setText(value);
    }

    /**
     * Depth-first search for the first RecyclerView under a view, or null if there is none; the
     * state picker's list is reached this way from the dialog's decor view rather than by id.
     */
    static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aFullIdentityWithAPickedStateEnablesContinueAndGoesToTheWizard() {
        Button continueButton = fragment.getView().findViewById(ViewIds.continueButton);
        type(ViewIds.firstNameEntry, "Ann");
        type(ViewIds.lastNameEntry, "Lee");
        type(ViewIds.addressLane1Entry, "1 Main St");
        type(ViewIds.addressCityEntry, "Austin");
        type(ViewIds.addressZipEntry, "78701");
        // Every text field is filled but no state is chosen yet, so Continue stays disabled.
        assertFalse(continueButton.isEnabled());

        fragment.getView().findViewById(ViewIds.addressStateEntry).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        RecyclerView list = findList(dialog.getWindow().getDecorView());
        String[] states = activity.getResources().getStringArray(R.array.us_states);
        // The picker lists every entry of the us_states array.
        assertEquals(states.length, list.getAdapter().getItemCount());
        int texas = java.util.Arrays.asList(states).indexOf("TX");
        // The test creates and binds a holder itself at the position of "TX"; clicking its item
        // view picks that state and closes the dialog.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, texas);
        holder.itemView.performClick();
        assertFalse(dialog.isShowing());
        assertEquals("TX", text(ViewIds.addressStateEntry));
        assertTrue(continueButton.isEnabled());

        continueButton.performClick();
        // Continue stores the typed identity, with an empty second address line since none was
        // typed, and asks the flow to show the contact step.
        assertEquals(new CustomerContactViewModel.SignerInfo("Ann", "Lee", "1 Main St", "", "Austin", "TX", "78701"),
                flow.getCustomerInfo());
        assertEquals(CollectInfoViewModel.Step.CONTACT, ((CollectInfoViewModel.ShowStep) flow.getEvents().getValue()).getStep());
    }

    @Test
    public void theZipTakesDigitsWithADashAfterTheFifthAndAShortOneDisablesContinue() {
        // Setting the state on the fragment's view model skips the picker dialog.
        fragment.viewModel.setState("TX");
        type(ViewIds.firstNameEntry, "Ann");
        type(ViewIds.lastNameEntry, "Lee");
        type(ViewIds.addressLane1Entry, "1 Main St");
        type(ViewIds.addressCityEntry, "Austin");
        EditText zip = fragment.getView().findViewById(ViewIds.addressZipEntry);
        for (char c : "1234".toCharArray()) zip.append(String.valueOf(c));
        assertFalse(fragment.getView().findViewById(ViewIds.continueButton).isEnabled());
        // Characters go in one at a time: the fifth digit completes the first part, the "x" is
        // dropped, the next four digits follow a dash, and the last three are dropped, leaving
        // nine digits in total.
        for (char c : "5x6789012".toCharArray()) zip.append(String.valueOf(c));
        assertEquals("12345-6789", zip.getText().toString());
        assertTrue(fragment.getView().findViewById(ViewIds.continueButton).isEnabled());
    }

    @Test
    public void aCancelledScanChangesNothingAndAScannedIdCardFillsTheFields() {
        fragment.getView().findViewById(ViewIds.scanButton).performClick();
        Intent scan = shadowOf(activity).getNextStartedActivity();
        // The scan button launches the scanner activity with a scan type extra and an image
        // resource extra.
        assertEquals(CustomUIScanActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals("USDL", scan.getStringExtra("scan_type"));
        assertEquals(R.drawable.img_dl_location, scan.getIntExtra("image_res", 0));
        // A cancelled result is ignored even though it carries a valid card, so the first name
        // stays empty.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_CANCELED, new Intent().putExtra("scan_result", CARD));
        assertEquals("", text(ViewIds.firstNameEntry));

        fragment.getView().findViewById(ViewIds.scanButton).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("scan_result", CARD));
        // An OK result fills every field from the card's keyed lines as written, upper case
        // included. The zip line's trailing spaces are gone and its nine digits are shown with a
        // dash, and with all fields set Continue turns on.
        assertEquals("ANN", text(ViewIds.firstNameEntry));
        assertEquals("LEE", text(ViewIds.lastNameEntry));
        assertEquals("1 MAIN ST", text(ViewIds.addressLane1Entry));
        assertEquals("APT 2", text(ViewIds.addressLane2Entry));
        assertEquals("AUSTIN", text(ViewIds.addressCityEntry));
        assertEquals("TX", text(ViewIds.addressStateEntry));
        assertEquals("78701-1234", text(ViewIds.addressZipEntry));
        assertTrue(fragment.getView().findViewById(ViewIds.continueButton).isEnabled());
    }

    @Test
    public void aScannedBarcodeThatIsNoLicenceIsShownAndTheFieldsStay() {
        type(ViewIds.firstNameEntry, "Ann");
        fragment.getView().findViewById(ViewIds.scanButton).performClick();
        // A scan result that the fragment does not take as a licence leaves the typed name
        // untouched and is shown verbatim as a dialog's message.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("scan_result", "M1LEE/ANN EABC123 AUSDFWAA 1234"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Ann", text(ViewIds.firstNameEntry));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("M1LEE/ANN EABC123 AUSDFWAA 1234", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void keyedRecordSkipsShortLinesAndCutsAZipEndingInFourZeros() {
        // The bare "DAI" line and the two-character line do not replace the city read from the
        // first line. The zip's trailing spaces are trimmed, and a nine-digit zip ending in four
        // zeros keeps only its first five digits.
        KeyedRecord record = new KeyedRecord("DAIAUSTIN\nDAI\nab\nDAK787010000  ");
        assertEquals("AUSTIN", record.getCity());
        assertEquals("78701", record.getZipCode());
        // Nine digits not ending in four zeros are kept whole and without a dash, which the zip
        // field adds itself, and a ten-digit value is kept whole even though it ends in zeros.
        assertEquals("787011234", new KeyedRecord("DAK787011234").getZipCode());
        assertEquals("7870100000", new KeyedRecord("DAK7870100000").getZipCode());
    }
}

/*
 * Drives the activation host activity through its steps by calling CollectInfoViewModel callbacks
 * and reading the fragment shown in its container. Setup marks the user logged in before the
 * activity is built. shown() idles the main looper first so that pending fragment changes have
 * run. Tests cover the first step and its progress stepper, Back and Up, the cancel confirmation,
 * and edits reopened from the review screen.
 */
package app.core;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.peltanor.chiron.R;
import com.peltanor.chiron.ui.activation.CollectInfoActivity;
import com.peltanor.chiron.ui.view.ProgressStepper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The activation host: its first step, the moves between steps, Back, cancel and the review's edits.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectInfoActivityTest extends BackendTestBase {
    CollectInfoActivity activity;
    CollectInfoViewModel flow;

    @Before
    public void openWizard() {
        // A session keeps the host open.
        loggedIn();
        activity = Robolectric.buildActivity(CollectInfoActivity.class).setup().get();
        flow = ViewModelProviders.of(activity).get(CollectInfoViewModel.class);
    }

    Fragment shown() {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void opensOnTheCustomerStepAndShowsTheNextOnCompletion() {
        Fragment first = shown();
        assertTrue(first instanceof CollectCustomerIdFragment);
        ProgressStepper stepper = first.requireView().findViewById(ViewIds.progress);
        assertEquals(1, stepper.getStepNumber());
        // The 8 dp bar is drawn whole in the middle of the 16 dp stepper, and a new step draws it again.
        List<RectF> bars = new ArrayList<>();
        // The canvas subclass records each rounded rectangle instead of drawing it, so the bars'
        // bounds can be checked.
        stepper.draw(new Canvas(Bitmap.createBitmap(stepper.getWidth(), stepper.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRoundRect(float left, float top, float right, float bottom, float rx, float ry, Paint paint) {
                bars.add(new RectF(left, top, right, bottom));
            }
        });
        // In the test's units the bar runs from 4 to 12 vertically, the first one across the full
        // width, and the second shares those vertical bounds.
        assertEquals(new RectF(0, 4, stepper.getWidth(), 12), bars.get(0));
        assertEquals(4f, bars.get(1).top, 0f);
        assertEquals(12f, bars.get(1).bottom, 0f);
        stepper.setStepNumber(2);
        // Changing the step number invalidates the view, which is what drawing it again depends
        // on.
        assertTrue(stepper.isDirty());
        // Completing the identity moves the flow to the contact step.
        flow.onCustomerIdentity(new CustomerContactViewModel.SignerInfo("Ann", "Lee", "1 Main St", "", "Austin", "TX", "78701"));
        assertTrue(shown() instanceof CustomerContactFragment);
    }

    boolean upShown() {
        // Up counts as shown when the action bar's display options include the home-as-up bit.
        return (activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }

    @Test
    public void backStaysOnTheFirstStepAndGoesBackElsewhereAndUpShowsOnlyThere() {
        // Back on the first step neither leaves it nor finishes the activity.
        activity.onBackPressed();
        assertTrue(shown() instanceof CollectCustomerIdFragment);
        assertFalse(activity.isFinishing());
        flow.onCustomerIdentity(new CustomerContactViewModel.SignerInfo("Ann", "Lee", "1 Main St", "", "Austin", "TX", "78701"));
        assertTrue(shown() instanceof CustomerContactFragment);
        assertTrue(upShown());
        // Up is sent as a selected home item and goes back one step, where the Up arrow is hidden
        // again.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(shown() instanceof CollectCustomerIdFragment);
        assertFalse(upShown());
    }

    @Test
    public void cancelAsksAndOnlyYesEndsTheActivation() {
        MenuItem cancel = new RoboMenuItem(R.id.ai_cancel);
        // Cancel only shows a confirmation dialog; the looper is idled after each click so the
        // dialog and its button handlers run, and the negative button keeps the activation going.
        activity.onOptionsItemSelected(cancel);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        activity.onOptionsItemSelected(cancel);
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // Yes finishes the activity without an OK result.
        assertNotEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void anEditFromTheReviewReopensTheStepInEditModeAndReturns() {
        // With identity and PIN already set, entering the VIN leads straight to the review.
        flow.setCustomerInfo(new CustomerContactViewModel.SignerInfo("Ann", "Lee", "1 Main St", "", "Austin", "TX", "78701"));
        flow.onAdapterPin("ABC-DE-FGH");
        flow.onVin("1HGCM82633A004352", new VinViewModel.YearMakeModel("2003", "Honda", "Accord"));
        Fragment review = shown();
        assertTrue(review instanceof ReviewFragment);
        review.requireView().findViewById(ViewIds.editAdapterInfo).performClick();
        Fragment edited = shown();
        // The edit link reopens the PIN step in edit mode. A new PIN then returns to the review
        // instead of moving on to the VIN step, replacing the stored PIN.
        assertTrue(edited instanceof ProgressPinFragment && ((ProgressPinFragment) edited).isEditMode());
        flow.onAdapterPin("ZYX-WV-UTS");
        assertTrue(shown() instanceof ReviewFragment);
        assertEquals("ZYX-WV-UTS", flow.getPin());
    }

    @Test
    public void theContactEditShowsTheCollectedContact() {
        flow.setContactForm(new ContactFormViewModel.ContactForm("ann@example.com", "+1 (212) 555-1234"));
        flow.onVin("1HGCM82633A004352", new VinViewModel.YearMakeModel("2003", "Honda", "Accord"));
        // The contact edit link reopens the contact step filled with the stored email and phone,
        // and since that pair is valid Continue is enabled at once.
        shown().requireView().findViewById(ViewIds.editCustomerContactInfo).performClick();
        View contact = shown().requireView();
        assertEquals("ann@example.com", ((EditText) contact.findViewById(ViewIds.emailEntry)).getText().toString());
        assertEquals("+1 (212) 555-1234", ((EditText) contact.findViewById(ViewIds.phoneNumberEntry)).getText().toString());
        assertTrue(contact.findViewById(ViewIds.continueButton).isEnabled());
    }
}

/*
 * Drives the mileage step end to end under Robolectric. A contact form submitted to the flow view
 * model must open the mileage step while the remote switch is on. The mileage fragment's entry
 * must then control its Continue button, format the number and hand it back to that same view
 * model. Remote config is set through the contact step test's helper, and the After method sets it
 * back so later tests see the step turned off.
 */
package app.core;

import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The mileage step (3), shown after the contact step when remote config turns it on.
 */
@RunWith(RobolectricTestRunner.class)
public class MileageStepTest {

    @After
    public void resetRemoteConfig() {
        // Runs after every test, even a failing one, so the switch turned on below does not carry
        // over to other tests in the same process.
        ContactStepTest.setRemote(false, UI.EMAIL_REGEX.getDefaultValue());
    }

    @Test
    public void enabledStepShowsFormatsAndHandsOnTheMileage() {
        ContactStepTest.setRemote(true, UI.EMAIL_REGEX.getDefaultValue());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Taking the view model from the activity's provider gives the fragment added below the
        // same instance, which is how the Continue click reaches flow.
        CollectInfoViewModel flow = ViewModelProviders.of(activity, new ViewModelFactory()).get(CollectInfoViewModel.class);
        flow.onContactForm(new ContactFormViewModel.ContactForm("ann@example.com", "+1 (212) 555-1234"));
        assertEquals(new CollectInfoViewModel.ShowStep(CollectInfoViewModel.Step.MILEAGE, false), flow.getEvents().getValue());

        // commitNow attaches the fragment synchronously, so its views can be found on the very
        // next lines.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, MileageFragment.newInstance(false)).commitNow();
        EditText mileage = activity.findViewById(ViewIds.mileageEntry);
        Button continueButton = activity.findViewById(ViewIds.continueButton);
        // The button starts disabled with an empty entry, turns on after two digits and turns off
        // again once the text is cleared.
        assertFalse(continueButton.isEnabled());
        ContactStepTest.type(mileage, "12");
        assertTrue(continueButton.isEnabled());
        mileage.setText("");
        assertFalse(continueButton.isEnabled());

        ContactStepTest.type(mileage, "1234567");
        // The view model puts one comma before the last three digits and caps the text at 7
        // characters, comma included, so the seventh digit does not fit.
        assertEquals("123,456", mileage.getText().toString());
        continueButton.performClick();
        // Runs the main looper's queued tasks so the work started by the click reaches the view
        // model before the asserts read it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("123,456", flow.getMileage());
        assertEquals(new CollectInfoViewModel.ShowStep(CollectInfoViewModel.Step.HAND_TO_CUSTOMER, false), flow.getEvents().getValue());
    }
}

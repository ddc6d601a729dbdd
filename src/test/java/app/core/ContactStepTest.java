/*
 * Shows the contact fragment on its own in a plain FragmentActivity. It checks the email and phone
 * fields as they are typed, the Continue button, and what Continue passes to the activity-scoped
 * CollectInfoViewModel. The mileage flag and the email pattern come from the RemoteConfigClient
 * singleton, so setRemote writes both and refreshes the repository before and after every test,
 * leaving the defaults in place. type inserts one character at a time at the cursor and then idles
 * the main looper, so formatting and validation run after each character.
 */
package app.core;

import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The contact step (2) in a plain host: email and phone as typed, and the form handed on.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactStepTest {
    FragmentActivity activity;
    EditText email;
    EditText phone;
    Button continueButton;

    @Before
    public void remoteConfig() {
        setRemote(false, UI.EMAIL_REGEX.getDefaultValue());
    }

    @After
    public void resetRemoteConfig() {
        setRemote(false, UI.EMAIL_REGEX.getDefaultValue());
    }

    static void setRemote(boolean mileage, String emailRegex) {
        RemoteConfigClient.getInstance().setRemoteValue(Feature.MILEAGE.getServerName(), mileage);
        RemoteConfigClient.getInstance().setRemoteValue(UI.EMAIL_REGEX.getServerName(), emailRegex);
        App.instance.getRepository().fetchRemoteConfig();
    }

    /** Types at the cursor, one character at a time. */
    static void type(EditText field, String text) {
        for (char c : text.toCharArray()) {
            field.getText().insert(field.getSelectionEnd(), String.valueOf(c));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    void show() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, CustomerContactFragment.Companion.newInstance(false)).commitNow();
        email = activity.findViewById(ViewIds.emailEntry);
        phone = activity.findViewById(ViewIds.phoneNumberEntry);
        continueButton = activity.findViewById(ViewIds.continueButton);
    }

    CollectInfoViewModel flow() {
        // The flow is fetched from the activity's store, so it is the same instance the fragment
        // writes to.
        return ViewModelProviders.of(activity, new ViewModelFactory()).get(CollectInfoViewModel.class);
    }

    @Test
    public void validPairGoesOnAndSkipsTheDisabledMileageStep() {
        show();
        assertFalse(continueButton.isEnabled());
        type(email, "ann@example.com");
        type(phone, "2125551234");
        // Ten digits are shown in the "+1 (area) exchange-line" form.
        assertEquals("+1 (212) 555-1234", phone.getText().toString());
        assertNull(phone.getError());
        assertTrue(continueButton.isEnabled());

        continueButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CollectInfoViewModel flow = flow();
        assertEquals("ann@example.com", flow.getContactForm().getEmail());
        assertEquals("+1 (212) 555-1234", flow.getContactForm().getPhoneNumber());
        // With mileage off, Continue stores the formatted pair and moves straight to handing the
        // device to the customer.
        assertEquals(new CollectInfoViewModel.ShowStep(CollectInfoViewModel.Step.HAND_TO_CUSTOMER, false), flow.getEvents().getValue());

        // Back from the next step recreates the view and its observers: the form is not handed on again.
        flow.getEvents().setValue(null);
        CustomerContactFragment contact = (CustomerContactFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        activity.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, new Fragment()).addToBackStack(null).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        // The observers went with the view, so the view made again has the only ones.
        assertFalse(contact.viewModel.getFormValid().hasObservers());
        activity.getSupportFragmentManager().popBackStackImmediate();
        shadowOf(Looper.getMainLooper()).idle();
        // Coming back leaves the cleared event alone, and the phone keeps its formatted text.
        assertNull(flow.getEvents().getValue());
        assertEquals("+1 (212) 555-1234", ((EditText) activity.findViewById(ViewIds.phoneNumberEntry)).getText().toString());
    }

    @Test
    public void badPhoneShowsTheViewModelsErrorUntilShortenedAgain() {
        show();
        type(email, "ann@example.com");
        // Ten digits, but the area code starts with 0: still being typed until the last one.
        type(phone, "012555123");
        assertNull(phone.getError());
        type(phone, "4");
        assertEquals("+1 (012) 555-1234", phone.getText().toString());
        // The tenth digit completes the number; the view model rejects the zero-led area code, the
        // field shows its message, and Continue is off.
        assertEquals("Oops! +1 (012) 555-1234 is an invalid phone number!", phone.getError().toString());
        assertFalse(continueButton.isEnabled());

        // Deleting the last digit makes it an unfinished number again, so the error clears but
        // Continue stays off.
        phone.getText().delete(phone.length() - 1, phone.length());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(phone.getError());
        assertFalse(continueButton.isEnabled());
    }

    @Test
    public void emailMustMatchTheRemoteConfigPattern() {
        // The pattern allows only one domain and lowercase letters before the @, so the first
        // address is rejected.
        setRemote(false, "^[a-z]+@dealer\\.com$");
        show();
        type(phone, "2125551234");
        type(email, "ann@example.com");
        assertFalse(continueButton.isEnabled());

        email.setText("");
        // A space typed into the address is dropped.
        type(email, "ann @dealer.com");
        assertEquals("ann@dealer.com", email.getText().toString());
        // The address now matches, and with a valid phone Continue turns on.
        assertTrue(continueButton.isEnabled());
    }
}

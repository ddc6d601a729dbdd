/*
 * Drives the end of the activation wizard in a CollectInfoActivity built by Robolectric: the
 * signing WebView, the two hand-over dialogs and the submit step. Each test moves the wizard's
 * CollectInfoViewModel with its setters and event methods, then reads the fragment in
 * R.id.container through shown(), which idles the main looper first. Server answers arrive off the
 * main thread, so waitFor polls a condition while idling the looper. The submit tests compare the
 * activations the backend recorded with the fields collected.
 */
package app.core;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.peltanor.chiron.R;
import com.peltanor.chiron.network.model.DocusignEnvelope;
import com.peltanor.chiron.repository.Repository;
import com.peltanor.chiron.ui.activation.CollectInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wizard's end: signing in the WebView, the hand-over dialogs and the submit step, in the wizard
 * against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class SigningActivationStepsTest extends BackendTestBase {

    CollectInfoActivity activity;
    /**
     * Taken from the activity's ViewModelProviders, so setting data on it changes the steps the
     * wizard shows.
     */
    CollectInfoViewModel flow;

    /** The wizard as the app opens it, in a session; its flow shows each step. */
    @Before
    public void openWizard() {
        loggedIn();
        activity = Robolectric.buildActivity(CollectInfoActivity.class).setup().get();
        flow = ViewModelProviders.of(activity).get(CollectInfoViewModel.class);
    }

    /**
     * The phone number goes in formatted, and the submit test expects it to reach the server as
     * +15125550100.
     */
    void collectCustomer() {
        flow.setCustomerInfo(new CustomerContactViewModel.SignerInfo("Ann", "Lee", "1 Main St", "", "Austin", "TX", "78701"));
        flow.setContactForm(new ContactFormViewModel.ContactForm("ann@example.com", "+1 (512) 555-0100"));
    }

    /**
     * Idling first lets pending fragment transactions commit, so findFragmentById returns the
     * current step rather than the previous one.
     */
    Fragment shown() {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Checks every 20 ms and idles the main looper each round so posted callbacks run, failing
     * after 10 seconds.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Returns the index of the child the ViewAnimator shows, which tells which state a step is in.
     */
    static int shownChild(Fragment fragment, int switcherId) {
        return ((ViewAnimator) fragment.requireView().findViewById(switcherId)).getDisplayedChild();
    }

    static String text(Fragment fragment, int id) {
        return ((TextView) fragment.requireView().findViewById(id)).getText().toString();
    }

    @Test
    public void signingLoadsTheEnvelopeAndItsRedirectGoesOnWithTheEnvelopeId() throws Exception {
        collectCustomer();
        // With the customer and contact data set, the customer entry type opens the signing step.
        flow.setEntryType(HandDeviceFragment.EntryType.CUSTOMER_ENTRY);
        Fragment fragment = shown();
        WebView webView = fragment.requireView().findViewById(ViewIds.webview);
        // The sign URL is loaded only after an envelope request returns, hence the wait.
        waitFor(() -> shadowOf(webView).getLastLoadedUrl() != null);
        String signUrl = shadowOf(webView).getLastLoadedUrl();
        assertTrue(signUrl, signUrl.startsWith(server.getBaseUrl() + "docusign/sign/"));
        // Child 0 is shown while the page loads, and onPageFinished switches the view to child 1.
        assertEquals(0, shownChild(fragment, ViewIds.viewSwitcher));

        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onPageFinished(webView, signUrl);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shownChild(fragment, ViewIds.viewSwitcher));

        String page;
        // Reads the signing page straight from the server to find the link a signer would follow
        // when done.
        try (InputStream in = new URL(signUrl).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(page);
        assertTrue(link.find());
        String doneUrl = link.group(1);
        // A true result means the client handles the redirect itself instead of letting the
        // WebView load it. It keeps the last path segment of the sign URL as the envelope id and
        // emits HAND_TO_DEALER.
        assertTrue(client.shouldOverrideUrlLoading(webView, doneUrl));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(signUrl.substring(signUrl.lastIndexOf('/') + 1), flow.getEnvelopeId());
        assertEquals(new CollectInfoViewModel.ShowStep(CollectInfoViewModel.Step.HAND_TO_DEALER, false), flow.getEvents().getValue());
    }

    @Test
    public void signingWithoutEmailShowsTheError() {
        // Only the customer info is set and no contact form, so there is no email, and the step
        // shows the error and stays on child 0.
        flow.setCustomerInfo(new CustomerContactViewModel.SignerInfo("Ann", "Lee", "1 Main St", "", "Austin", "TX", "78701"));
        flow.setEntryType(HandDeviceFragment.EntryType.CUSTOMER_ENTRY);
        Fragment fragment = shown();
        assertEquals("Email, first or last name is not set", text(fragment, ViewIds.errorText));
        assertEquals(0, shownChild(fragment, ViewIds.viewSwitcher));
    }

    @Test
    public void handOverDialogsShowTheirTitleAndImageAndContinueOpensTheirStep() {
        // Index 0 is the hand-to-customer dialog after mileage, whose continue opens
        // DocusignFragment. Index 1 is the hand-to-dealer dialog after a verified signature, whose
        // continue opens ProgressPinFragment.
        int[] titles = {R.string.hand_device_customer, R.string.hand_device_dealer};
        int[] images = {R.drawable.img_hand_to_customer, R.drawable.img_hand_to_dealer};
        Class<?>[] steps = {DocusignFragment.class, ProgressPinFragment.class};
        for (int i = 0; i < 2; i++) {
            if (i == 0) flow.onMileage("12345"); else flow.onSignatureVerified("envelope");
            shown();
            HandDeviceFragment dialog = (HandDeviceFragment) activity.getSupportFragmentManager().findFragmentByTag(StateObserver.HAND_DEVICE_TAG);
            assertTrue(dialog.requireDialog().isShowing());
            assertEquals(activity.getString(titles[i]), text(dialog, ViewIds.hand_device_title));
            ImageView image = dialog.requireView().findViewById(ViewIds.hand_device_img);
            // getCreatedFromResId checks the image was inflated from the expected drawable
            // resource.
            assertEquals(images[i], shadowOf(image.getDrawable()).getCreatedFromResId());
            dialog.requireView().findViewById(ViewIds.continueButton).performClick();
            assertTrue(steps[i].isInstance(shown()));
        }
    }

    /**
     * Sets every field the submit sends. The envelope id has to be one the server created, so
     * callers create the envelope first.
     */
    void collectAll(String envelopeId) {
        collectCustomer();
        flow.setPin("ABCDEFGH");
        flow.setVin("1HGCM82633A004352");
        flow.setYearMakeModel(new VinViewModel.YearMakeModel("2003", "Honda", "Accord"));
        flow.setMileage("12345");
        flow.setEnvelopeId(envelopeId);
    }

    @Test
    public void submitSendsOneActivationAndDoneEndsTheWizardWithOk() throws Exception {
        DocusignEnvelope envelope = loggedIn().createEnvelope("ann@example.com", "Ann Lee").blockingGet();
        int before = server.getActivations().size();
        collectAll(envelope.getEnvelopeId());
        flow.onReviewConfirmed();
        Fragment fragment = shown();
        // On the state switcher, child 2 is the success view, 1 is the error view and 0 is the
        // progress view.
        waitFor(() -> shownChild(fragment, ViewIds.stateSwitcher) == 2);
        // Exactly one activation is added, so the submit did not send twice.
        assertEquals(before + 1, server.getActivations().size());
        Map<String, Object> sent = server.getActivations().get(before);
        assertEquals(envelope.getEnvelopeId(), sent.get("envelope_id"));
        assertEquals("ABCDEFGH", sent.get("device_pin"));
        assertEquals("1HGCM82633A004352", sent.get("vehicle_vin"));
        assertEquals("12345", sent.get("vehicle_mileage"));
        // "+1 (512) 555-0100" reaches the server with the formatting stripped, as +15125550100.
        assertEquals("+15125550100", sent.get("customer_phone"));

        // Done finishes the wizard and hands RESULT_OK back to whoever started it.
        fragment.requireView().findViewById(ViewIds.doneButton).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedActivationShowsTheErrorAndRetrySubmitsAgain() throws Exception {
        Repository repository = loggedIn();
        DocusignEnvelope envelope = repository.createEnvelope("ann@example.com", "Ann Lee").blockingGet();
        int before = server.getActivations().size();
        // With both tokens refused, the submit fails on authentication and never records an
        // activation.
        Prefs.AUTH.putEncrypted(Prefs.PrefKey.REFRESH_TOKEN, "unknown");
        ChironClient.accessToken = "revoked";
        collectAll(envelope.getEnvelopeId());
        flow.onReviewConfirmed();
        Fragment fragment = shown();
        waitFor(() -> shownChild(fragment, ViewIds.stateSwitcher) == 1);
        assertEquals(activity.getString(R.string.activation_failed), text(fragment, ViewIds.textTitleError));
        // The description shows the AuthError message that ErrorMapper gives for a refused
        // session.
        assertEquals(new LoginState.AuthError().getMessage(), text(fragment, ViewIds.textDescriptionError));
        assertEquals(before, server.getActivations().size());

        // A new login restores a working session, so the retry can succeed.
        loggedIn();
        fragment.requireView().findViewById(ViewIds.retryButton).performClick();
        // Retry switches back to the progress view right away, before the answer arrives.
        assertEquals(0, shownChild(fragment, ViewIds.stateSwitcher));
        waitFor(() -> shownChild(fragment, ViewIds.stateSwitcher) == 2);
        assertEquals(before + 1, server.getActivations().size());
    }
}

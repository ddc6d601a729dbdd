/*
 * Drives the login activity under Robolectric, where the password secret is accepted and other
 * passwords are refused. Covers wrong and right passwords, the forgot links, and quick login with
 * a fingerprint. Results arrive asynchronously, so await repeatedly idles the main looper and
 * polls a condition. Quick login is set up in two steps. enrolFingerprint makes the simulated
 * device report a reader, an enrolled print and a secure lock screen. turnOnQuickLogin logs in
 * with the toggle on and then clears the session, so only the encrypted credentials in
 * credentialStore remain.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.peltanor.chiron.R;
import com.peltanor.chiron.repository.Repository;
import com.peltanor.chiron.stub.AndroidKeyStoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.util.function.BooleanSupplier;

/**
 * The login screen against the stand-in backend, with the device's key store stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest extends BackendTestBase {

    /**
     * Polls up to 500 times, 20 ms apart (about 10 seconds), running queued main-looper work
     * before each check so posted results are delivered. The test fails if the condition never
     * holds.
     */
    static void await(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interruption becomes a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    /** The screen once its settings are loaded and quick login is shown or hidden. */
    static BaseLoginActivity launch() {
        BaseLoginActivity activity = Robolectric.buildActivity(BaseLoginActivity.class).setup().get();
        await(() -> BaseLoginActivity.getViewModel(activity).getBiometricState().getValue() != null);
        return activity;
    }

    static void logIn(BaseLoginActivity activity, String password) {
        ((EditText) activity.findViewById(R.id.loginField)).setText("dealer");
        ((EditText) activity.findViewById(R.id.passwordField)).setText(password);
        // The user name is always dealer; only the password varies between tests.
        activity.findViewById(R.id.loginButton).performClick();
    }

    static void assertLoggedIn(BaseLoginActivity activity) {
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // A logged-in session leaves a non-empty token in the repository, read synchronously with
        // blockingGet.
        assertFalse(App.instance.getRepository().getAuthToken().blockingGet().isEmpty());
    }

    static void enrolFingerprint() {
        Application app = RuntimeEnvironment.getApplication();
        // The system feature, hardware, one enrolled print, secure keyguard and biometric
        // permission are all set on shadow services. They therefore hold for the rest of the test.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager reader = Shadow.extract(app.getSystemService(Context.FINGERPRINT_SERVICE));
        reader.setIsHardwareDetected(true);
        reader.setDefaultFingerprints(1);
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
        shadowOf(app).grantPermissions(Manifest.permission.USE_BIOMETRIC);
    }

    static SharedPreferences credentialStore() {
        // The preferences file named by PACKAGE_NAME, opened in mode 0 (private), holds the
        // encrypted_credentials entry.
        return RuntimeEnvironment.getApplication().getSharedPreferences(PackageNameKt.PACKAGE_NAME, 0);
    }

    /** Turns quick login on from the screen, logs in with the password, then drops the session. */
    static void turnOnQuickLogin() {
        BaseLoginActivity activity = launch();
        // The toggle is clicked before logging in, so that login stores the credentials.
        activity.findViewById(R.id.loginWithFingerToggle).performClick();
        logIn(activity, "secret");
        assertLoggedIn(activity);
        // Clearing the session means a later launch starts with no token, so only quick login can
        // log in again.
        App.instance.getRepository().clearSession();
    }

    @Test
    public void wrongPasswordShowsTheErrorText() {
        BaseLoginActivity activity = launch();
        logIn(activity, "wrong");

        TextView errorText = activity.findViewById(R.id.errorText);
        await(() -> errorText.getVisibility() == View.VISIBLE);
        // The error text is compared exactly, and the screen must stay open.
        assertEquals("Wrong user name or password", errorText.getText().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void rightPasswordStoresTheTokenEncryptedAndFinishesWithOk() {
        BaseLoginActivity activity = launch();
        logIn(activity, "secret");

        assertLoggedIn(activity);
        String token = App.instance.getRepository().getAuthToken().blockingGet();
        // The stored preference differs from the token the repository hands out, showing that the
        // value is kept encrypted.
        assertNotEquals(token, Prefs.AUTH.getString(Prefs.PrefKey.TOKEN));
    }

    @Test
    public void forgotLinksOpenTheirPages() {
        BaseLoginActivity activity = launch();

        activity.findViewById(R.id.forgotPasswordButton).performClick();
        // Each button starts a VIEW intent for the URL in its own string resource.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(activity.getString(R.string.forgot_password_url), opened.getDataString());

        activity.findViewById(R.id.forgotUsernameButton).performClick();
        opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(activity.getString(R.string.forgot_username_url), opened.getDataString());
    }

    @Test
    public void quickLoginWithAFingerprintUsesTheEncryptedCredentials() {
        enrolFingerprint();
        turnOnQuickLogin();
        String stored = credentialStore().getString("encrypted_credentials", null);
        assertNotNull(stored);
        // The stored value must not contain the password in plain text.
        assertFalse(stored.contains("secret"));

        // A fresh launch logs in without any typing, using the stored credentials.
        assertLoggedIn(launch());
    }

    @Test
    public void promptSuccessEndsAQuickLoginTheKeyAskedACheckFor() {
        enrolFingerprint();
        turnOnQuickLogin();
        // The stand-in's keys need no check, so a payload that fails to decrypt on a Samsung S9
        // stands for a key that asks for one; the check's success makes it readable again.
        String stored = credentialStore().getString("encrypted_credentials", null);
        credentialStore().edit().putString("encrypted_credentials", "").commit();
        ShadowBuild.setBrand("samsung");
        ShadowBuild.setModel("SM-G960F");

        BaseLoginActivity activity = launch();
        await(() -> ShadowBiometricPrompt.getCurrentPrompt() != null);
        // While the prompt is open, no token exists yet.
        assertTrue(App.instance.getRepository().getAuthToken().blockingGet().isEmpty());
        // The real payload is put back only once the prompt is up, so it must be read with the
        // cipher the prompt returns.
        credentialStore().edit().putString("encrypted_credentials", stored).commit();
        // A new read can't decrypt any more: only the cipher the prompt unlocked logs in. A device's
        // prompt hands back the cipher the app gave it (Robolectric's hands back none).
        AndroidKeyStoreProvider.invalidate("password");
        LoginViewModel.BiometricRequest prompt = BaseLoginActivity.getViewModel(activity).getBiometricState().getValue();
        // The test completes the prompt itself, passing the cipher held in the biometric request
        // as a device's prompt would.
        prompt.getCallback().onSuccess(prompt.getCipher());

        assertLoggedIn(activity);
    }

    @Test
    public void withoutFingerprintReaderNoCredentialsAreKept() {
        turnOnQuickLogin();
        // Without a reader, turning quick login on stores nothing.
        assertNull(credentialStore().getString("encrypted_credentials", null));

        BaseLoginActivity activity = launch();
        // The screen settles on DISABLE with no token, and the activity stays open.
        await(() -> BaseLoginActivity.getViewModel(activity).getBiometricState().getValue().getAction() == LoginViewModel.BiometricAction.DISABLE);
        assertTrue(App.instance.getRepository().getAuthToken().blockingGet().isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void invalidatedKeyClearsTheStoredCredentials() {
        enrolFingerprint();
        turnOnQuickLogin();
        // Invalidating the password key makes the stored credentials unreadable on the next
        // launch.
        AndroidKeyStoreProvider.invalidate("password");

        BaseLoginActivity activity = launch();
        await(() -> BaseLoginActivity.getViewModel(activity).getBiometricState().getValue().getAction() == LoginViewModel.BiometricAction.DISABLE);
        Repository repository = App.instance.getRepository();
        assertFalse(repository.hasStoredCredentials());
        assertNull(credentialStore().getString("encrypted_credentials", null));
        // The screen disables quick login, removes the stored entry and hides the biometric
        // button.
        assertEquals(View.GONE, activity.findViewById(R.id.biometricLogin).getVisibility());
        assertFalse(activity.isFinishing());
    }
}

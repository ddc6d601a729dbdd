/*
 * Checks where LauncherActivity routes at start-up, against the backend from BackendTestBase. With
 * no session it opens login, after login without activation the wizard, when activated the main
 * screen, with the backend unreachable a no-connection screen, and when login or the wizard is
 * left it closes. Screens the launcher opens are mostly not run: tests read the intent from the
 * launcher's shadow and feed a result back with receiveResult. The last tests cover logout from
 * MainActivity and switching biometric login on and off in SettingsActivity.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;

import com.peltanor.chiron.repository.Repository;
import com.peltanor.chiron.stub.BackendServer;
import com.peltanor.chiron.ui.LauncherActivity;
import com.peltanor.chiron.ui.NoConnectionActivity;
import com.peltanor.chiron.ui.activation.CollectInfoActivity;
import com.peltanor.chiron.ui.main.MainActivity;
import com.peltanor.chiron.ui.main.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Start-up routing against the stand-in backend, the screens it opens, logout and the settings.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupRoutingTest extends BackendTestBase {

    /** Starts the launcher and runs the main looper until it opened a screen or finished. */
    static LauncherActivity launch() throws InterruptedException {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(launcher);
        // At most 250 rounds of 20 ms. peek does not consume the started intent, so opened can
        // still read it afterwards.
        for (int i = 0; i < 250 && shadow.peekNextStartedActivity() == null && !launcher.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return launcher;
    }

    /**
     * opened checks the class through the plain started-activity queue, and the for-result record,
     * with its request code, comes from the separate for-result queue. The launcher must stay open
     * while it waits for that result.
     */
    static ShadowActivity.IntentForResult openedForResult(LauncherActivity launcher, Class<?> screen) {
        opened(launcher, screen);
        ShadowActivity.IntentForResult started = shadowOf(launcher).getNextStartedActivityForResult();
        assertFalse(launcher.isFinishing());
        return started;
    }

    /**
     * Consumes the next started intent, so successive calls check the starts in the order they
     * happened.
     */
    static void opened(Activity from, Class<?> screen) {
        assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    /** The launcher was started again, so its check runs anew. */
    static LauncherActivity relaunched(LauncherActivity launcher) throws InterruptedException {
        // The launcher restarts itself and finishes, and the test then builds the new launcher
        // itself and runs its check.
        opened(launcher, LauncherActivity.class);
        assertTrue(launcher.isFinishing());
        return launch();
    }

    @Test
    public void aFreshLoginWithoutActivationLeadsOnToTheWizard() throws Exception {
        LauncherActivity launcher = launch();
        ShadowActivity.IntentForResult login = openedForResult(launcher, BaseLoginActivity.class);
        // Logs in on a separately built login screen, then hands that screen's result code to the
        // launcher as if it had returned.
        BaseLoginActivity screen = LoginScreenTest.launch();
        LoginScreenTest.logIn(screen, "secret");
        LoginScreenTest.assertLoggedIn(screen);
        shadowOf(launcher).receiveResult(login.intent, shadowOf(screen).getResultCode(), null);

        // 101 is the request code the launcher uses for the wizard.
        assertEquals(101, openedForResult(relaunched(launcher), CollectInfoActivity.class).requestCode);
    }

    @Test
    public void activatedVehicleOpensTheMainScreen() throws Exception {
        loggedIn();
        // A stored activation id is what lets the launcher go straight to the main screen.
        Prefs.USER.put(Prefs.PrefKey.ACTIVATION_ID, "act-1");
        LauncherActivity launcher = launch();
        opened(launcher, MainActivity.class);
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void wizardDoneOpensTheMainScreenAndLeavingTheWizardOrLoginCloses() throws Exception {
        loggedIn();
        LauncherActivity launcher = launch();
        // RESULT_OK from the wizard opens the main screen and finishes the launcher.
        shadowOf(launcher).receiveResult(openedForResult(launcher, CollectInfoActivity.class).intent, Activity.RESULT_OK, null);
        opened(launcher, MainActivity.class);
        assertTrue(launcher.isFinishing());

        LauncherActivity left = launch();
        // Cancelling the wizard finishes the launcher.
        shadowOf(left).receiveResult(openedForResult(left, CollectInfoActivity.class).intent, Activity.RESULT_CANCELED, null);
        assertTrue(left.isFinishing());

        // Clearing AUTH drops the session, so the next launch opens login, and cancelling it
        // starts nothing else.
        Prefs.AUTH.clear();
        LauncherActivity cancelled = launch();
        shadowOf(cancelled).receiveResult(openedForResult(cancelled, BaseLoginActivity.class).intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(cancelled).getNextStartedActivity());
        assertTrue(cancelled.isFinishing());
    }

    @Test
    public void unreachableBackendShowsNoConnectionAndReconnectChecksAgain() throws Exception {
        loggedIn();
        // Starting and then stopping a server yields a port with nothing listening.
        BackendServer gone = new BackendServer(0, Collections.emptyMap(), Collections.emptyMap()).start();
        String unreachable = gone.getBaseUrl();
        gone.stop();
        ChironClient.INSTANCE.setBaseUrl(unreachable);
        LauncherActivity launcher;
        try {
            launcher = launch();
        } finally {
            ChironClient.INSTANCE.setBaseUrl(server.getBaseUrl());
        }
        ShadowActivity.IntentForResult noConnection = openedForResult(launcher, NoConnectionActivity.class);
        NoConnectionActivity screen = Robolectric.buildActivity(NoConnectionActivity.class, noConnection.intent).setup().get();
        // Reconnect finishes the screen, and its result makes the launcher restart. With the
        // session still there, it then opens the wizard.
        screen.findViewById(ViewIds.reconnect).performClick();
        assertTrue(screen.isFinishing());
        shadowOf(launcher).receiveResult(noConnection.intent, shadowOf(screen).getResultCode(), null);

        assertEquals(101, openedForResult(relaunched(launcher), CollectInfoActivity.class).requestCode);
    }

    @Test
    public void logoutClearsTheSessionSoTheNextLaunchLogsInAgain() throws Exception {
        Repository repository = loggedIn();
        Prefs.USER.put(Prefs.PrefKey.ACTIVATION_ID, "act-1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The settings button opens SettingsActivity, while the logout button is clicked on
        // MainActivity itself.
        main.findViewById(ViewIds.settings_btn).performClick();
        opened(main, SettingsActivity.class);

        main.findViewById(ViewIds.logout).performClick();
        Intent start = shadowOf(main).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), start.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TOP makes the launcher the start of a fresh back stack.
        assertTrue((start.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(main.isFinishing());
        // After logout the token is empty and the vehicle no longer counts as activated, so a new
        // launch asks for login.
        assertEquals("", repository.getAuthToken().blockingGet());
        assertFalse(repository.isActivated());
        openedForResult(launch(), BaseLoginActivity.class);
    }

    /**
     * Clicks the button, accepts the AlertDialog it shows with the positive button, then idles so
     * the change is applied.
     */
    static void confirm(SettingsActivity settings, int button) {
        settings.findViewById(button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settingsTurnBiometricLoginOnAndOff() {
        Repository repository = App.instance.getRepository();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        CompoundButton toggle = settings.findViewById(ViewIds.loginWithFingerToggle);
        // Biometric login starts off in a fresh session.
        assertFalse(toggle.isChecked());

        confirm(settings, ViewIds.enable_btn);
        assertTrue(repository.isBiometricEnabled());
        assertTrue(toggle.isChecked());
        // A newly built SettingsActivity also shows the toggle on, so the setting is stored rather
        // than held only by the first screen.
        assertTrue(Robolectric.buildActivity(SettingsActivity.class).setup().get().<CompoundButton>findViewById(ViewIds.loginWithFingerToggle).isChecked());

        confirm(settings, ViewIds.disable_btn);
        assertFalse(repository.isBiometricEnabled());
        assertFalse(toggle.isChecked());
    }
}

/*
 * Runs the app once, the way a host would start it, and prints the first screen to standard output
 * instead of asserting anything. startBackend starts a BackendServer once and sets the
 * chiron.base_url property before any activity exists. start then builds LauncherActivity from a
 * launcher intent, waits for the activity the launcher starts, builds that activity from the same
 * intent and walks its views with print.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.peltanor.chiron.stub.BackendServer;
import com.peltanor.chiron.ui.LauncherActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.util.Collections;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start example, not a test (its name keeps it out of `mvn test`): it does the
 * host's part. It starts the stand-in backend on a free port of 127.0.0.1, points the app's
 * base-URL setting at it, launches LauncherActivity as Android launches an app, follows the
 * launcher to the screen it opens and prints that screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /**
     * Shared by the class setup and the test, and stopped by start on both of its exits.
     */
    static BackendServer server;

    @BeforeClass
    public static void startBackend() throws IOException {
        // Port 0 picks a free port. The server gets one user, demo with password demo, and one PIN
        // entry, ABCDEFGH.
        server = new BackendServer(0, Collections.singletonMap("demo", "demo"), Collections.singletonMap("ABCDEFGH", true)).start();
        // Set before any activity is built, so the launcher's first request goes to this server.
        System.setProperty("chiron.base_url", server.getBaseUrl());
    }

    @Test
    public void start() throws Exception {
        System.out.println("Stand-in backend at " + server.getBaseUrl() + " (user demo, password demo)");
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class, launch).setup().get();
        ShadowActivity.IntentForResult next = null;
        Intent started = null;
        // The launcher's check runs on an io thread; its answer arrives on the main looper.
        for (int i = 0; i < 100 && next == null && started == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            // A start for a result is checked first, and a plain start only when there is none.
            next = shadowOf(launcher).getNextStartedActivityForResult();
            if (next == null) {
                started = shadowOf(launcher).getNextStartedActivity();
            }
        }
        Intent intent = next != null ? next.intent : started;
        if (intent == null) {
            System.out.println("The launcher opened no screen.");
            server.stop();
            return;
        }
        // asSubclass throws ClassCastException if the class the intent names is not an Activity.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName(), true, getClass().getClassLoader()).asSubclass(Activity.class);
        // Built with the launcher's own intent, so the screen sees whatever extras the launcher
        // put in.
        Activity opened = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Screen: " + screen.getName() + (next != null ? " (started for a result)" : ""));
        print(opened.getWindow().getDecorView(), "  ");
        server.stop();
    }

    /**
     * Skips any view that is not VISIBLE along with all its children. EditText is tested before
     * TextView and CompoundButton before Button because each extends the other. A TextView with
     * empty text prints nothing, but the walk still goes on, and every line gets the same indent.
     */
    static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof EditText) {
            System.out.println(indent + "text field: " + ((EditText) view).getHint() + " [" + ((EditText) view).getText() + "]");
        } else if (view instanceof CompoundButton) {
            System.out.println(indent + "switch: " + ((CompoundButton) view).getText() + (((CompoundButton) view).isChecked() ? " (on)" : " (off)"));
        } else if (view instanceof Button) {
            System.out.println(indent + "button: " + ((Button) view).getText() + (view.isEnabled() ? "" : " (disabled)"));
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + "text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}

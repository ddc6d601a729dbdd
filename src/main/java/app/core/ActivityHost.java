package app.core;

import android.app.Activity;

/**
 * Holds the activity a dialog's listener acts on.
 */
public class ActivityHost {
    public final Activity activity;

    public ActivityHost(Activity activity) {
        this.activity = activity;
    }
}

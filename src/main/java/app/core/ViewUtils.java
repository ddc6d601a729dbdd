/*
 * Walks a view tree once from setupUI, giving every view but a text field a touch listener that
 * hides the soft keyboard. hideKeyboard can also be called on its own.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Touching anything but a text field hides the soft keyboard.
 */
public final class ViewUtils {
    private ViewUtils() {
    }

    public static void setupUI(View view, Activity activity) {
        if (!(view instanceof EditText)) {
            view.setOnTouchListener((touched, event) -> {
                hideKeyboard(activity);
                // Returning false leaves the touch unconsumed, so the view still handles it as
                // usual.
                return false;
            });
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Container views get the listener too, then each child is set up in turn.
            for (int i = 0; i < group.getChildCount(); i++) {
                setupUI(group.getChildAt(i), activity);
            }
        }
    }

    public static void hideKeyboard(Activity activity) {
        View focused = activity.getCurrentFocus();
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without a focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        if (focused != null && keyboard != null) {
            keyboard.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }
}

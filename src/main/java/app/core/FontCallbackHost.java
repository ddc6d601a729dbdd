package app.core;

import android.graphics.Typeface;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * Applies a loaded font to the text view it was loaded for, if that view is still alive.
 */
public class FontCallbackHost {

    public void onFontLoaded(WeakReference<?> viewRef, Typeface typeface) {
        Object view = viewRef.get();
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        }
    }
}

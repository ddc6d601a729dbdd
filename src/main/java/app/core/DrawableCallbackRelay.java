/*
 * Sends every Drawable.Callback request on to the stored drawable as its own invalidateSelf,
 * scheduleSelf or unscheduleSelf call, so whatever callback that drawable has receives them; the
 * who argument is ignored.
 */
package app.core;

import android.graphics.drawable.Drawable;

public class DrawableCallbackRelay implements Drawable.Callback {

    public final Drawable drawable;

    public DrawableCallbackRelay(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        drawable.invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        drawable.scheduleSelf(what, when);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        drawable.unscheduleSelf(what);
    }
}

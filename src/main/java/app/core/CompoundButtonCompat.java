package app.core;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.widget.CompoundButton;

import androidx.core.widget.TintableCompoundButton;

import java.lang.reflect.Field;

@SuppressWarnings("unused")
public final class CompoundButtonCompat {

    /**
     * Cached across calls. It stays null if the lookup failed, and is reset to null if access is
     * later refused.
     */
    public static Field buttonDrawableField;

    /**
     * Set after the first lookup whether or not it succeeded, so the reflective lookup runs at
     * most once.
     */
    public static boolean reflectionAttempted;

    /**
     * Applies a tint to the compound button drawable.
     *
     * @param button   The {@link CompoundButton} to apply the drawable tint to
     * @param tintList the tint to apply, may be {@code null} to clear tint
     */
    public static void setButtonTintList(
        CompoundButton button, ColorStateList tintList) {
        // From API 21 the framework tints the button itself. Below that, only
        // TintableCompoundButton instances are tinted and other buttons are left unchanged.
        if (Build.VERSION.SDK_INT >= 21) {
            button.setButtonTintList(tintList);
        } else if (button instanceof TintableCompoundButton) {
            ((TintableCompoundButton) button).setSupportButtonTintList(tintList);
        }
    }

    /**
     * Specifies the blending mode used to apply the tint specified by {@link
     * #setButtonTintList(CompoundButton, ColorStateList)} to the compound button
     * drawable.
     *
     * @param button   The {@link CompoundButton} to apply the drawable tint to
     * @param tintMode the blending mode used to apply the tint, may be {@code null} to clear tint
     */
    public static void setButtonTintMode(
        CompoundButton button, PorterDuff.Mode tintMode) {
        if (Build.VERSION.SDK_INT >= 21) {
            button.setButtonTintMode(tintMode);
        } else if (button instanceof TintableCompoundButton) {
            ((TintableCompoundButton) button).setSupportButtonTintMode(tintMode);
        }
    }

    @SuppressWarnings("JavadocReference")
    public static Drawable getButtonDrawable(CompoundButton button) {
        // API 23 has a public getter. Older levels read the private mButtonDrawable field by
        // reflection.
        if (Build.VERSION.SDK_INT >= 23) {
            return button.getButtonDrawable();
        } else {
            if (!reflectionAttempted) {
                try {
                    buttonDrawableField = CompoundButton.class.getDeclaredField("mButtonDrawable");
                    buttonDrawableField.setAccessible(true);
                } catch (NoSuchFieldException e) {
                    // Failed to retrieve mButtonDrawable field.
                    Log.i("CompoundButtonCompat", "Failed to retrieve mButtonDrawable field", e);
                }
                // Marked even when the lookup fails, so a missing field is not searched for again
                // on every call.
                reflectionAttempted = true;
            }
            if (buttonDrawableField != null) {
                try {
                    return (Drawable) buttonDrawableField.get(button);
                } catch (IllegalAccessException e) {
                    // Failed to get button drawable via reflection.
                    Log.i("CompoundButtonCompat", "Failed to get button drawable via reflection", e);
                    // Dropping the field makes later calls return null at once instead of retrying
                    // a failed access.
                    buttonDrawableField = null;
                }
            }
            // Null means the drawable could not be read, and callers must handle that.
            return null;
        }
    }
}

package app.core;

import android.content.Context;

import com.google.android.gms.dynamite.DynamiteModule;

/**
 * Prefers the first version lookup. The second lookup, called with true, is tried only when the
 * first gives 0.
 */
public final class ModuleSelector implements DynamiteModule.b {
    public ModuleSelector() {
    }

    @Override // com.google.android.gms.dynamite.DynamiteModule.b
    public final DynamiteModule.b.b_2 a(Context context, String str, DynamiteModule.b.a versions) {
        DynamiteModule.b.b_2 result = new DynamiteModule.b.b_2();
        result.a = versions.a(context, str);
        // A nonzero first lookup sets c to -1 and skips the second. If both lookups give 0, c is
        // left untouched.
        if (result.a != 0) {
            result.c = -1;
        } else {
            result.b = versions.a(context, str, true);
            if (result.b != 0) {
                result.c = 1;
            }
        }
        return result;
    }
}

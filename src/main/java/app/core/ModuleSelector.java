package app.core;

import android.content.Context;

import com.google.android.gms.dynamite.DynamiteModule;

/**
 * Prefers the first version lookup. The second lookup, called with true, is tried only when the
 * first gives 0.
 */
public final class ModuleSelector implements DynamiteModule.VersionPolicy {
    public ModuleSelector() {
    }

    @Override // com.google.android.gms.dynamite.DynamiteModule.b
    public final DynamiteModule.VersionPolicy.SelectionResult selectModule(Context context, String str, DynamiteModule.VersionPolicy.IVersions versions) throws DynamiteModule.LoadingException {
        DynamiteModule.VersionPolicy.SelectionResult result = new DynamiteModule.VersionPolicy.SelectionResult();
        result.localVersion = versions.zza(context, str);
        // A nonzero first lookup sets c to -1 and skips the second. If both lookups give 0, c is
        // left untouched.
        if (result.localVersion != 0) {
            result.selection = -1;
        } else {
            result.remoteVersion = versions.zzb(context, str, true);
            if (result.remoteVersion != 0) {
                result.selection = 1;
            }
        }
        return result;
    }
}

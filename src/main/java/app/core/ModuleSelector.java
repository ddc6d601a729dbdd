/*
 * Version policy for a dynamite module that records the version from the first lookup, zza, and
 * chooses LOCAL when it is nonzero. Only when that lookup gives 0 does it ask zzb and choose
 * REMOTE for a nonzero answer.
 */
package app.core;

import android.content.Context;

import com.google.android.gms.dynamite.DynamiteModule;

public final class ModuleSelector implements DynamiteModule.VersionPolicy {
    public ModuleSelector() {
    }

    @Override
    public final DynamiteModule.VersionPolicy.SelectionResult selectModule(Context context, String moduleId, DynamiteModule.VersionPolicy.IVersions versions) throws DynamiteModule.LoadingException {
        DynamiteModule.VersionPolicy.SelectionResult result = new DynamiteModule.VersionPolicy.SelectionResult();
        result.localVersion = versions.zza(context, moduleId);
        // A nonzero first lookup selects LOCAL and skips the second. If both lookups give 0, the
        // selection is left untouched.
        if (result.localVersion != 0) {
            result.selection = DynamiteModule.LOCAL;
        } else {
            result.remoteVersion = versions.zzb(context, moduleId, true);
            if (result.remoteVersion != 0) {
                result.selection = DynamiteModule.REMOTE;
            }
        }
        // The result comes back even when neither source was chosen, with both versions 0.
        return result;
    }
}

/*
 * Version policy for a dynamically loaded module: it reads a local and a remote version and picks
 * the newer one, preferring local on a tie and choosing none when both are 0.
 */
package app.core;

import android.content.Context;

import com.google.android.gms.dynamite.DynamiteModule;

public final class DynamiteVersionSelector implements DynamiteModule.VersionPolicy {
   @Override
   public final DynamiteModule.VersionPolicy.SelectionResult selectModule(Context context, String moduleId, DynamiteModule.VersionPolicy.IVersions versions) throws DynamiteModule.LoadingException {
      DynamiteModule.VersionPolicy.SelectionResult result = new DynamiteModule.VersionPolicy.SelectionResult();
      result.localVersion = versions.zza(context, moduleId);
      result.remoteVersion = versions.zzb(context, moduleId, true);
      // NONE when neither version exists, LOCAL when the first is at least as new, REMOTE otherwise
      if (result.localVersion == 0 && result.remoteVersion == 0) {
         result.selection = DynamiteModule.NONE;
      } else if (result.localVersion >= result.remoteVersion) {
         result.selection = DynamiteModule.LOCAL;
      } else {
         result.selection = DynamiteModule.REMOTE;
      }

      return result;
   }
}

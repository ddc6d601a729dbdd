package app.core;

import android.content.Context;

import com.google.android.gms.dynamite.DynamiteModule;

public final class DynamiteVersionSelector implements DynamiteModule.VersionPolicy {
   @Override
   public final DynamiteModule.VersionPolicy.SelectionResult selectModule(Context context, String moduleId, DynamiteModule.VersionPolicy.IVersions versionPolicy) throws DynamiteModule.LoadingException {
      DynamiteModule.VersionPolicy.SelectionResult result = new DynamiteModule.VersionPolicy.SelectionResult();
      result.localVersion = versionPolicy.zza(context, moduleId);
      result.remoteVersion = versionPolicy.zzb(context, moduleId, true);
      // 0 when neither version exists, -1 when the first is at least as new, 1 otherwise
      if (result.localVersion == 0 && result.remoteVersion == 0) {
         result.selection = 0;
      } else if (result.localVersion >= result.remoteVersion) {
         result.selection = -1;
      } else {
         result.selection = 1;
      }

      return result;
   }
}

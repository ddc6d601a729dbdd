package app.core;

import android.content.Context;

import com.google.android.gms.dynamite.DynamiteModule;

public final class DynamiteVersionSelector implements DynamiteModule.b {
   @Override
   public final DynamiteModule.b.b_2 a(Context context, String moduleId, DynamiteModule.b.a versionPolicy) {
      DynamiteModule.b.b_2 result = new DynamiteModule.b.b_2();
      result.a = versionPolicy.a(context, moduleId);
      result.b = versionPolicy.a(context, moduleId, true);
      // 0 when neither version exists, -1 when the first is at least as new, 1 otherwise
      if (result.a == 0 && result.b == 0) {
         result.c = 0;
      } else if (result.a >= result.b) {
         result.c = -1;
      } else {
         result.c = 1;
      }

      return result;
   }
}

/*
 * Crash-report entry points that check their context and throwable arguments and return false in
 * every case. A null argument makes the precondition check throw, and the catch logs that under
 * the CrashUtils tag before returning false.
 */
package app.core;

import android.content.Context;
import android.os.DropBoxManager;
import android.util.Log;

import com.google.android.gms.common.internal.Preconditions;

public final class DropBoxCrashReporter
{
  public static final String[] systemPackagePrefixes = {"android.", "com.android.", "dalvik.", "java.", "javax."};
  public static DropBoxManager dropBox = null;
  public static boolean enabled = false;
  public static int errorLevel = -1;
  public static int crashCount = 0;
  public static int dropCount = 0;
  
  public static boolean addToDropBox(Context context, Throwable throwable)
  {
    // The two-argument form delegates to the three-argument one with a fixed flags value.
    return addToDropBox(context, throwable, 536870912);
  }
  
  public static boolean addToDropBox(Context context, Throwable throwable, int flags)
  {
    try
    {
      // Preconditions.checkNotNull throws NullPointerException on null, and the catch below turns
      // that into a logged false.
      Preconditions.checkNotNull(context);
      Preconditions.checkNotNull(throwable);
      return false;
    }
    catch (Exception e)
    {
      Log.e("CrashUtils", "Error adding exception to DropBox!", e);
      return false;
    }
  }
}

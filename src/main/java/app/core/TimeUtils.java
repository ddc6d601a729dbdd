/*
 * Converts milliseconds to whole seconds, truncating (1999 becomes 1); -1 stays -1.
 */
package app.core;

public final class TimeUtils {
   public static int toSeconds(int millis) {
      return millis == -1 ? -1 : millis / 1000;
   }
}

/*
 * Holds the default size 2 and a fixed array of sizes 1 and 2.
 */
package app.core;

public final class Defaults {
   public static final int DEFAULT_SIZE = 2;
   public static final int[] DEFAULT_SIZES;

   static {
      DEFAULT_SIZES = new int[]{1, 2};
   }
}

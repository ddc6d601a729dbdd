package app.core;

import android.util.Log;

public final class LongFlag extends ConfigFlag {
   public LongFlag(FlagSource source, String name, Long defaultValue) {
      super(source, name, defaultValue, null);
   }

   @Override
   public final Object convert(Object value) {
      return this.parseLong(value);
   }

   /**
    * Longs pass through and numeric Strings are parsed. Anything else, such as null or "12.5", is
    * logged and yields null.
    */
   public final Long parseLong(Object value) {
      if (value instanceof Long) {
         return (Long) value;
      }
      if (value instanceof String) {
         try {
            return Long.parseLong((String) value);
         } catch (NumberFormatException e) {
            // not a number: reported below
         }
      }

      String flagName = super.getFlagName();
      String text = String.valueOf(value);
      // 25 covers the fixed text: "Invalid long value for " (23 chars) plus ": " (2 chars).
      int capacity = String.valueOf(flagName).length() + 25 + String.valueOf(text).length();
      Log.e("PhenotypeFlag",
              new StringBuilder(capacity).append("Invalid long value for ").append(flagName).append(": ").append(text).toString());
      return null;
   }
}

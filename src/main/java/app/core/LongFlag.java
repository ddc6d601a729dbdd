/*
 * Configuration flag whose values are turned into Long. A Long passes through and a decimal string
 * is parsed. Anything else is logged with the flag's name and becomes null.
 */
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

   public final Long parseLong(Object value) {
      // Only an actual Long is accepted as is: an Integer 42 falls through to the log and yields
      // null.
      if (value instanceof Long) {
         return (Long) value;
      }
      if (value instanceof String) {
         try {
            // "42" yields 42L, while "4.2" or "" throws NumberFormatException and ends in the log
            // and null.
            return Long.parseLong((String) value);
         } catch (NumberFormatException e) {
            // not a number: reported below
         }
      }

      Log.e("PhenotypeFlag", "Invalid long value for " + super.getFlagName() + ": " + value);
      return null;
   }
}

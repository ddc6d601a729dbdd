/*
 * Lookup table from each BiometricState ordinal to a fixed case number from 1 to 5, so a switch
 * can branch on these numbers instead of on the ordinals.
 */
package app.core;

public final class CodeSwitchMap {
   /**
    * Sized by the enum's value count; a state not listed below keeps 0, which matches no case.
    */
   public static final int[] $SwitchMap$app$core$BiometricStorage$Status = new int[BiometricCrypto.BiometricState.values().length];

   static {
      $SwitchMap$app$core$BiometricStorage$Status[BiometricCrypto.BiometricState.VALIDATION_NEEDED.ordinal()] = 1;
      $SwitchMap$app$core$BiometricStorage$Status[BiometricCrypto.BiometricState.SUCCESS.ordinal()] = 2;
      $SwitchMap$app$core$BiometricStorage$Status[BiometricCrypto.BiometricState.EMPTY.ordinal()] = 3;
      $SwitchMap$app$core$BiometricStorage$Status[BiometricCrypto.BiometricState.SENSOR_ERROR.ordinal()] = 4;
      $SwitchMap$app$core$BiometricStorage$Status[BiometricCrypto.BiometricState.INVALID_OS_SETTING.ordinal()] = 5;
   }
}

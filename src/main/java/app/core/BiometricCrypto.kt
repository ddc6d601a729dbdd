package app.core

import android.Manifest
import android.annotation.SuppressLint
import android.app.KeyguardManager
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.hardware.fingerprint.FingerprintManager
import android.os.Build
import androidx.core.content.ContextCompat
import io.reactivex.Completable
import io.reactivex.Observable
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.KeyStore
import javax.crypto.Cipher
import okio.ByteString

/**
 * Any object extending BiometricCrypto provides the ability to securely store and read generic objects
 * and handles the complexities involved setting up the key repository.
 */
abstract class BiometricCrypto {

    abstract fun encryptData(name: String, data: String): Completable

    abstract fun decryptData(name: String): Observable<BiometricReadResult>

    /**
     * Decrypts the data stored under the name with a cipher that a biometric check unlocked.
     */
    abstract fun decryptData(name: String, cipher: Cipher): Observable<BiometricReadResult>

    /**
     * Given an alias, returns true if an asymmetric key with that alias was already generated or not.
     *
     * @param name The alias of the key store instance you're searching for.
     */
    abstract fun hasKey(name: String): Boolean


    /**
     * Reads and writes ByteStrings in SharedPreferences, which are created lazily on first use.
     */
    class PreferenceStore(private val context: Context) {

        /**
         * The preferences are opened on first access rather than at construction, so creating a
         * PreferenceStore does not touch them.
         */
        private val prefs by lazy(PrefsInitializer(this))

        /**
         * Persists a ByteString under the given name.
         *
         * @param name key to store the token under
         * @param value the ByteString to persist
         */
        fun putValue(name: String, value: ByteString) {
            with(prefs.edit()) {
                putString(name, value.utf8())
                // apply() writes to disk asynchronously. A read made right after it still sees the
                // new value from memory.
                apply()
            }
        }

        /**
         * Returns the ByteString stored under the given name.
         *
         * @param name the key of the stored token
         * @return a ByteString, or null if none was stored
         */
        fun getValue(name: String): ByteString? {
            //Pull the token from SharedPreferences if we can
            prefs.getString(name, null)?.let { token ->
                //Convert the stored string back into a token
                return ByteString.of(*token.toByteArray())
            }
            //Return null if no token was stored under this name
            return null
        }

        /**
         * Removes the value stored under the given name from the SharedPreferences.
         *
         * @param name of the key to clear
         */
        fun removeValue(name: String) {
            //Clear the SharedPreferences entry
            prefs.edit().remove(name).apply()
        }

        /**
         * Clears out all objects from the SharedPreferences instance.
         */
        fun clearAll() {
            // This removes every entry in the preference file, including entries not written
            // through putValue.
            prefs.edit().clear().apply()
        }

        /**
         * The initializer holds the store and reaches the context through it when lazy first
         * invokes it.
         */
        private class PrefsInitializer(val store: PreferenceStore) :
            () -> SharedPreferences {
            override fun invoke(): SharedPreferences {
                return store.context.getSharedPreferences(
                    PACKAGE_NAME,
                    Context.MODE_PRIVATE
                )
            }
        }
    }

    /**
     * Creates the BiometricCrypto suited to the device: a BiometricStorage when biometrics are available,
     * otherwise a LegacyBiometricCrypto.
     *
     * @see BiometricCrypto.BiometricFactory.isFingerprintAvailable
     */
    companion object BiometricFactory {

        /**
         * Constructs an instance of BiometricStorage backed by an asymmetric key in the Android key store.
         */
        @SuppressLint("NewApi")
        fun createCrypto(context: Context): BiometricCrypto {

            // A LegacyBiometricCrypto is returned whenever any check in isFingerprintAvailable
            // fails: hardware, an enrolled fingerprint, a secure lock screen, or the permission.
            return if (isFingerprintAvailable(context)) {
                //Create a crypto capable of securely handling fingerprint instances
                BiometricStorage(
                    marshMallowStore(context),
                    keyStoreInstanceAndroidKeyStore(),
                    keyAlias = "password",
                    keyGenerator = asymmetricKeyGenerator(),
                    keyFactory = asymmetricKeyFactory(),
                    contentResolver = context.contentResolver
                )
            } else {
                LegacyBiometricCrypto()
            }
        }

        private fun marshMallowStore(context: Context): PreferenceStore {
            return preferenceStore(context)
        }

        private fun preferenceStore(context: Context): PreferenceStore {
            return PreferenceStore(
                context
            )
        }

        /**
         * load(null) must run before the Android key store can be queried. This store takes no
         * stream or password.
         */
        private fun keyStoreInstanceAndroidKeyStore(): KeyStore {
            return KeyStore.getInstance("AndroidKeyStore")
                .also { keyStore ->
                    keyStore.load(null)
                }
        }

        private fun asymmetricKeyGenerator(): KeyPairGenerator {
            // The generator is bound to the AndroidKeyStore provider, so generated key pairs are
            // kept in that store. The KeyFactory below uses the default provider.
            return KeyPairGenerator.getInstance(
                "RSA",
                "AndroidKeyStore"
            )
        }

        private fun asymmetricKeyFactory(): KeyFactory {
            return KeyFactory.getInstance(
                "RSA"
            )
        }

        /**
         * Checks whether or not the user's device meets the requirements to make a BiometricCrypto available for use.
         *
         * @return boolean - true if the user has biometric capabilities, otherwise false
         */
        fun isFingerprintAvailable(context: Context): Boolean {
            //Fingerprint support needs Marshmallow or later
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                (context.getSystemService(Context.FINGERPRINT_SERVICE) as FingerprintManager?)?.let { fingerprintManager ->
                    if (!fingerprintManager.isHardwareDetected || !fingerprintManager.hasEnrolledFingerprints()) {
                        // Hardware that has no enrolled fingerprint counts as unavailable.
                        return false
                    }

                    val keyguard = context.getSystemService(Context.KEYGUARD_SERVICE)
                            as KeyguardManager

                    if (!keyguard.isKeyguardSecure) {
                        return false
                    }

                    // From Android P the USE_BIOMETRIC permission is checked, and on earlier
                    // releases USE_FINGERPRINT. Only a result equal to PERMISSION_GRANTED counts
                    // as available.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        ContextCompat.checkSelfPermission(
                            context,
                            Manifest.permission.USE_BIOMETRIC
                        ) == PackageManager.PERMISSION_GRANTED
                    } else {
                        ContextCompat.checkSelfPermission(
                            context,
                            Manifest.permission.USE_FINGERPRINT
                        ) == PackageManager.PERMISSION_GRANTED
                    }
                } ?: false
            } else {
                // Before Marshmallow, false is returned without querying any system service.
                false
            }
        }

    }

    /**
     * Result of an attempt to read stored data.
     */
    data class BiometricReadResult(
        val state: BiometricState,
        val cipher: Cipher? = null,
        val callback: BiometricCallback? = null,
        val decryptedData: String? = null,
        val errorText: CharSequence = ""
    ) {
        companion object {
            /**
             * The data was decrypted without a biometric check.
             */
            fun notRequired(decryptedData: String): BiometricReadResult =
                BiometricReadResult(BiometricState.SUCCESS, decryptedData = decryptedData)

            /**
             * The data can be decrypted only after a biometric check unlocks the given cipher.
             */
            fun required(cipher: Cipher): BiometricReadResult =
                BiometricReadResult(BiometricState.VALIDATION_NEEDED, cipher)
        }
    }

    /**
     * State of a read attempt.
     */
    enum class BiometricState {
        VALIDATION_NEEDED,
        SUCCESS,
        EMPTY,
        SENSOR_ERROR,
        INVALID_OS_SETTING
    }


    /**
     * Receives the outcome of a biometric validation.
     *
     * onError parameter will provide you with the error message
     */
    interface BiometricCallback {

        fun onSuccess(cipher: Cipher)

        fun onError(errorText: CharSequence)
    }

    /**
     * Thrown when reading or writing protected data fails.
     */
    class BiometricException : Exception()
}

/*
 * Stores named strings encrypted with an RSA key pair held in a KeyStore under one alias, keeping
 * the Base64 ciphertext in a PreferenceStore. encryptData and the one-argument decryptData first
 * call ensureKeyPair. It keeps the existing pair if a decrypt init with its key succeeds;
 * otherwise it clears the store and generates a pair that needs user authentication. Decryption
 * either emits the plaintext or, on listed Samsung models, hands back the initialised cipher so
 * the caller can finish it through the two-argument decryptData. All store and key work is
 * serialised on one lock object.
 */
package app.core

import android.annotation.TargetApi
import android.content.ContentResolver
import android.os.Build
import android.provider.Settings
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyPermanentlyInvalidatedException
import android.security.keystore.KeyProperties
import android.util.Base64
import android.util.Log
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.NoSuchAlgorithmException
import java.security.PrivateKey
import java.security.PublicKey
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher
import javax.crypto.NoSuchPaddingException
import okio.ByteString

@TargetApi(Build.VERSION_CODES.P)
class BiometricStorage : BiometricCrypto {
    private val storage: BiometricCrypto.PreferenceStore
    private val keyStore: KeyStore
    private val keyAlias: String
    private val keyGenerator: KeyPairGenerator
    private val keyFactory: KeyFactory
    private val contentResolver: ContentResolver
    /**
     * Shared by the encrypt and both decrypt bodies, so a key regeneration and its store wipe
     * cannot interleave with a read or a write.
     */
    private val lock = Any()

    constructor(
        storage: BiometricCrypto.PreferenceStore,
        keyStore: KeyStore,
        keyAlias: String,
        keyGenerator: KeyPairGenerator,
        keyFactory: KeyFactory,
        contentResolver: ContentResolver
    ) {
        this.storage = storage
        this.keyStore = keyStore
        this.keyAlias = keyAlias
        this.keyGenerator = keyGenerator
        this.keyFactory = keyFactory
        this.contentResolver = contentResolver
    }

    val biometricsPromptType: String?
        get() = Settings.Secure.getString(contentResolver, "biometrics_prompt_type")

    fun ensureKeyPair() {
        val key = keyStore.getKey(keyAlias, null)
        val certificate = keyStore.getCertificate(keyAlias)
        // A new pair is made only when the key or certificate is missing, or when init throws
        // KeyPermanentlyInvalidatedException. Any other exception from createCipher or init
        // propagates to the caller.
        if (key != null && certificate != null) {
            try {
                val cipher = createCipher()
                cipher.init(Cipher.DECRYPT_MODE, key)
                return
            } catch (ex: KeyPermanentlyInvalidatedException) {
                Log.d(TAG, "Key invalidated.")
            }
        }
        // Stored values are cleared first, because ciphertext made with the old public key cannot
        // be decrypted by the new private key.
        storage.clearAll()
        // The block mode and padding must match the transformation in createCipher. Requiring user
        // authentication restricts private-key use to after the user authenticates.
        keyGenerator.initialize(
            KeyGenParameterSpec.Builder(
                keyAlias, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
            ).setBlockModes(KeyProperties.BLOCK_MODE_ECB)
                .setUserAuthenticationRequired(true)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                .build()
        )
        keyGenerator.generateKeyPair()
    }

    override fun hasKey(name: String): Boolean {
        // Only checks presence. It does not check whether the stored value still decrypts.
        return storage.getValue(name) != null
    }

    override fun decryptData(name: String): Observable<BiometricCrypto.BiometricReadResult> {
        // The body runs on subscription. It errors if the key check or cipher init fails,
        // completes empty if nothing is stored, and otherwise emits notRequired with the
        // plaintext.
        return Observable.create(ObservableOnSubscribe<BiometricCrypto.BiometricReadResult> { emitter ->
            synchronized(lock) {
                try {
                    ensureKeyPair()
                } catch (ex: Exception) {
                    emitter.tryOnError(ex)
                    Log.e(
                        TAG, "Failed to ensure internal key pair.", ex
                    )
                    return@ObservableOnSubscribe
                }
                val payload = storage.getValue(name)
                if (payload == null) {
                    emitter.onComplete()
                    return@ObservableOnSubscribe
                }
                val cipher: Cipher
                try {
                    cipher = createCipher()
                    cipher.init(Cipher.DECRYPT_MODE, privateKey)
                } catch (ex: Exception) {
                    emitter.tryOnError(ex)
                    Log.e(
                        TAG, "Failed to prepare private key for decryption.", ex
                    )
                    return@ObservableOnSubscribe
                }
                try {
                    // Reverses encryptData: Base64 text bytes are decoded, then decrypted. Both
                    // sides use Kotlin's UTF-8 default for the string bytes.
                    val plain = String(cipher.doFinal(Base64.decode(payload.utf8(), Base64.DEFAULT)))
                    emitter.onNext(BiometricCrypto.BiometricReadResult.notRequired(plain))
                    emitter.onComplete()
                } catch (ex: Exception) {
                    Log.d(TAG, "Cipher result: ${cipher.blockSize}")
                    // Samsung workaround: hand the prepared cipher back to the caller.
                    if (needsSamsungWorkaround()) {
                        emitter.onNext(
                            BiometricCrypto.BiometricReadResult.required(
                                cipher
                            )
                        )
                        emitter.onComplete()
                    } else {
                        emitter.tryOnError(ex)
                        Log.e(
                            TAG, "Failed to decrypt payload.", ex
                        )
                        return@ObservableOnSubscribe
                    }
                }
            }
        })
    }

    /**
     * Completes without a value when nothing is stored under the name. The cipher is used as the
     * check left it: no new key or cipher is made.
     */
    override fun decryptData(name: String, cipher: Cipher): Observable<BiometricCrypto.BiometricReadResult> {
        return Observable.create { emitter ->
            synchronized(lock) {
                val payload = storage.getValue(name)
                if (payload != null) {
                    // An exception from doFinal here is thrown inside Observable.create, which
                    // routes it to the subscriber's onError.
                    val plain = String(cipher.doFinal(Base64.decode(payload.utf8(), Base64.DEFAULT)))
                    emitter.onNext(BiometricCrypto.BiometricReadResult.notRequired(plain))
                }
                emitter.onComplete()
            }
        }
    }

    val privateKey: PrivateKey
        get() = keyStore.getKey(keyAlias, null) as PrivateKey

    val publicKey: PublicKey
        get() {
            val certificate = keyStore.getCertificate(keyAlias)
            // The public key is rebuilt from the certificate's X.509 encoding through keyFactory,
            // and that rebuilt key is used for encryption.
            val publicKeyRawData = certificate.publicKey.encoded
            val keySpec = X509EncodedKeySpec(publicKeyRawData)
            return keyFactory.generatePublic(keySpec)
        }

    override fun encryptData(name: String, value: String): Completable {
        return Completable.fromAction {
            synchronized(lock) {
                ensureKeyPair()
                val cipher = createCipher()
                cipher.init(Cipher.ENCRYPT_MODE, publicKey)
                // PKCS#1 padding caps the plaintext at the key size in bytes minus 11; for
                // example, a 2048-bit key takes at most 245 bytes. Longer values make doFinal
                // throw, and the Completable ends with that error.
                val cipherText = cipher.doFinal(value.toByteArray())
                // Base64.DEFAULT inserts line breaks, which Base64.decode in decryptData accepts.
                storage.putValue(name, ByteString.of(*Base64.encodeToString(cipherText, Base64.DEFAULT).toByteArray()))
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Throws(
        NoSuchAlgorithmException::class,
        NoSuchPaddingException::class
    )
    /**
     * Builds "RSA/ECB/PKCS1Padding", matching the block mode and padding set on the generated key.
     */
    fun createCipher(): Cipher = Cipher.getInstance(
        KeyProperties.KEY_ALGORITHM_RSA + "/" + KeyProperties.BLOCK_MODE_ECB + "/" + KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1
    )

    /**
     * This function determine whether workaround needed based on device model.
     */
    private fun needsSamsungWorkaround(): Boolean {
        // The brand must equal "samsung" exactly, and the model must start with one of the four
        // prefixes.
        if (Build.BRAND == "samsung" && (Build.MODEL.startsWith("SM-G960")
                    || Build.MODEL.startsWith("SM-G965")
                    || Build.MODEL.startsWith("SM-G973")
                    || Build.MODEL.startsWith("SM-G975"))
        ) {
            Log.d(TAG, "Samsung S9/S10 detected")
            val promptType = biometricsPromptType
            // Prompt types "1" and "4" need no workaround
            return when (promptType) {
                "1" -> false
                "4" -> false
                else -> true
            }
        }
        return false
    }

    companion object {
        private const val TAG = "BiometricStorage"
    }
}

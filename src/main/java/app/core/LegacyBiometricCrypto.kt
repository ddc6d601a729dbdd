package app.core

import io.reactivex.Completable
import io.reactivex.Observable
import okio.ByteString

/**
 * The BiometricCrypto for devices without a usable fingerprint reader. No biometric key can guard
 * the values there, so they are kept as plain text in the PreferenceStore and read back without a
 * prompt. The application context comes from Prefs, which the app initialises at start.
 */
class LegacyBiometricCrypto : BiometricCrypto() {

    private val storage by lazy { BiometricCrypto.PreferenceStore(Prefs.getAppContext()) }

    override fun encryptData(name: String, data: String): Completable {
        return Completable.fromAction {
            storage.putValue(name, ByteString.of(*data.toByteArray()))
        }
    }

    /**
     * Completes without a value when nothing is stored under the name.
     */
    override fun decryptData(name: String): Observable<BiometricCrypto.BiometricReadResult> {
        return Observable.create { emitter ->
            val value = storage.getValue(name)
            if (value != null) {
                emitter.onNext(BiometricCrypto.BiometricReadResult.notRequired(value.utf8()))
            }
            emitter.onComplete()
        }
    }

    override fun hasKey(name: String): Boolean {
        return storage.getValue(name) != null
    }
}

package app.core

import io.reactivex.Completable
import io.reactivex.Observable
import javax.crypto.Cipher

/**
 * The BiometricCrypto for devices without a usable fingerprint reader. No biometric key can guard
 * the values there, so it keeps nothing: nothing is stored, every read completes empty, and quick
 * login does not happen.
 */
class LegacyBiometricCrypto : BiometricCrypto() {

    override fun encryptData(name: String, data: String): Completable = Completable.complete()

    override fun decryptData(name: String): Observable<BiometricCrypto.BiometricReadResult> = Observable.empty()

    override fun decryptData(name: String, cipher: Cipher): Observable<BiometricCrypto.BiometricReadResult> = Observable.empty()

    override fun hasKey(name: String): Boolean = false
}

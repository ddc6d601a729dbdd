package app.core;

import javax.crypto.Cipher;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import kotlin.jvm.internal.Intrinsics;
import okio.ByteString;

/**
 * Reads the Base64 value that putEncrypted stored under the key, decrypts it with the store's
 * cipher in DECRYPT_MODE and emits the UTF-8 text. Like getString, a missing key emits "".
 */
public final class DecryptOnSubscribe implements SingleOnSubscribe<String> {
    public final Prefs prefs;
    public final Prefs.PrefKey key;

    public DecryptOnSubscribe(Prefs prefs, Prefs.PrefKey key) {
        this.prefs = prefs;
        this.key = key;
    }

    @Override
    public final void subscribe(SingleEmitter<String> emitter) throws Exception {
        Intrinsics.checkParameterIsNotNull(emitter, "it");
        String stored = this.prefs.getString(this.key);
        if (stored.length() == 0) {
            emitter.onSuccess(stored);
            return;
        }
        ByteString encrypted = ByteString.decodeBase64(stored);
        if (encrypted == null) {
            throw new IllegalStateException("Stored value of " + this.key.getKeyName() + " is not Base64");
        }
        byte[] decrypted = Prefs.cipherFor(this.prefs, Cipher.DECRYPT_MODE).doFinal(encrypted.toByteArray());
        emitter.onSuccess(ByteString.of(decrypted).utf8());
    }
}

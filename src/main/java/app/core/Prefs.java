/*
 * Groups the app's SharedPreferences into three stores, each enum constant resolving its own
 * lazily created store, and adds typed reads, writes and RSA-encrypted string storage on top.
 * Every member reaches its store through the static application context. Encryption uses the
 * static key store, key pair generator, cipher and key spec, which Companion.init fills. That call
 * must therefore come before any read, write or cipher use; otherwise an uninitialised-property
 * exception is thrown. Encrypted values are stored as base64 text under the same preference keys
 * as plain ones.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Log;

import java.math.BigInteger;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import javax.crypto.Cipher;
import javax.security.auth.x500.X500Principal;

import io.reactivex.Single;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import okio.ByteString;

/**
 * The lint suppression covers the static Context field, which init fills with the application
 * context rather than the caller's context.
 */
@SuppressLint("StaticFieldLeak")
public enum Prefs {

    AUTH {
        @Override
        public SharedPreferences getPrefs(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            return getAuthPrefs();
        }
    },
    USER {
        @Override
        public SharedPreferences getPrefs(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            return getUserPrefs();
        }
    },
    SETTINGS {
        @Override
        public SharedPreferences getPrefs(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            return getSettingsPrefs();
        }
    };

    /**
     * The context argument is only checked for null; each constant returns its own lazy store
     * regardless of it.
     */
    public abstract SharedPreferences getPrefs(Context context);

    public final SharedPreferences getUserPrefs() {
        Lazy lazy = this.userPrefs;
        return (SharedPreferences) lazy.getValue();
    }


    /**
     * Each constant holds all three lazies but reads only the one matching itself; a Kotlin lazy
     * builds its store on the first getValue, synchronised by default, and reuses it after that.
     */
    public final Lazy authPrefs = LazyKt.lazy(AuthPreferences.INSTANCE);

    public final SharedPreferences getAuthPrefs() {
        Lazy lazy = this.authPrefs;
        return (SharedPreferences) lazy.getValue();
    }

    public final Lazy userPrefs = LazyKt.lazy(UserPreferences.INSTANCE);


    public final Lazy settingsPrefs = LazyKt.lazy(SettingsPreferences.INSTANCE);

    public final SharedPreferences getSettingsPrefs() {
        Lazy lazy = this.settingsPrefs;
        return (SharedPreferences) lazy.getValue();
    }

    /**
     * Returns an empty string, not null, when the key is absent.
     */
    public final String getString(PrefKey key) {

        SharedPreferences prefs = getPrefs(getAppContext());
        String keyName = key.getKeyName();
        String defaultValue = "";
        return prefs.getString(keyName, defaultValue);
    }

    /**
     * Static state shared by every constant; Companion.init assigns all five through the setters
     * below.
     */
    public static Context appContext;
    public static AlgorithmParameterSpec keySpec;
    public static Cipher cipher;
    public static KeyStore keyStore;
    public static KeyPairGenerator keyPairGenerator;
    public static final KeyStoreInitializer Companion = new KeyStoreInitializer(null);

    /**
     * Throws an uninitialised-property exception rather than returning null when init has not run.
     */
    public static final Context getAppContext() {
        Context context = appContext;
        if (appContext == null) {
            Intrinsics.throwUninitializedPropertyAccessException("context");
        }
        return context;
    }

    public static final void setKeySpec(AlgorithmParameterSpec p) {
        keySpec = p;
    }

    public static final void setCipher(Cipher p) {
        cipher = p;
    }

    public static final void setKeyStore(KeyStore keyStore) {
        Prefs.keyStore = keyStore;
    }

    public static final void setKeyPairGenerator(KeyPairGenerator keyPairGenerator) {
        Prefs.keyPairGenerator = keyPairGenerator;
    }

    public static final void setAppContext(Context context) {
        appContext = context;
    }

    // Static access to createCipher for the given instance
    public static final Cipher cipherFor(Prefs prefs, int opmode) {
        return prefs.createCipher(opmode);
    }

    /**
     * Uses the pair stored under "rsa_encryption_key" and generates it from keySpec when the
     * private key or certificate is missing. ENCRYPT_MODE gets the public key and DECRYPT_MODE
     * the private key. The one static Cipher is re-initialised by every call, so
     * callers must not share it across threads.
     */
    public final Cipher createCipher(int opmode) {
        // Each static is re-read and null-checked before use, so calling this before
        // Companion.init throws a named exception instead of a NullPointerException.
        try {
            KeyStore store = keyStore;
            if (keyStore == null) {
                Intrinsics.throwUninitializedPropertyAccessException("keyStore");
            }
            Key key = store.getKey("rsa_encryption_key", null);
            store = keyStore;
            if (keyStore == null) {
                Intrinsics.throwUninitializedPropertyAccessException("keyStore");
            }
            Certificate cert = store.getCertificate("rsa_encryption_key");
            // The stored pair is used only when both the private key and its certificate exist,
            // since encryption takes the certificate's public key.
            if (key != null && cert != null) {
                Cipher existingCipher = cipher;
                if (cipher == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("cipher");
                }
                // Modes other than encrypt and decrypt match no case and return the shared cipher
                // as it was last initialised.
                switch(opmode) {
                    case Cipher.ENCRYPT_MODE:
                        existingCipher.init(opmode, cert.getPublicKey());
                        break;
                    case Cipher.DECRYPT_MODE:
                        existingCipher.init(opmode, key);
                }

                return existingCipher;
            } else {
                // Otherwise a new pair is generated; with the AndroidKeyStore generator set up by
                // init, the spec's alias stores it under rsa_encryption_key, so later calls find
                // it.
                KeyPairGenerator generator = keyPairGenerator;
                if (keyPairGenerator == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("keyPairGenerator");
                }
                AlgorithmParameterSpec spec = keySpec;
                if (keySpec == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("spec");
                }

                generator.initialize(spec);
                generator = keyPairGenerator;
                if (keyPairGenerator == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("keyPairGenerator");
                }

                KeyPair keyPair = generator.generateKeyPair();
                Cipher newCipher = cipher;
                if (cipher == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("cipher");
                }

                switch(opmode) {
                    case Cipher.ENCRYPT_MODE:
                        Intrinsics.checkExpressionValueIsNotNull(keyPair, "keyPair");
                        newCipher.init(opmode, keyPair.getPublic());
                        break;
                    case Cipher.DECRYPT_MODE:
                        Intrinsics.checkExpressionValueIsNotNull(keyPair, "keyPair");
                        newCipher.init(opmode, keyPair.getPrivate());
                }

                return newCipher;
            }
        } catch (Throwable thrown) {
            // Checked keystore and cipher exceptions leave unwrapped and undeclared.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Logs only the key name, not the value, at debug level.
     */
    public final Single<String> getStringAsync(final PrefKey key) {
        StringBuilder message = (new StringBuilder()).append("get ");
        String keyName = key.getKeyName();
        Log.d("Prefs", message.append(keyName).toString());
        // Nothing is read until subscription, and every subscriber runs DecryptOnSubscribe again
        // with this store and key.
        Single result = Single.create(new DecryptOnSubscribe(this, key));
        Intrinsics.checkExpressionValueIsNotNull(result, "Single.create<String> { \u2026ray())).utf8())\n        }");
        return result;
    }

    /**
     * Returns -1 when the key is absent.
     */
    public final long getLong(PrefKey key) {

        SharedPreferences prefs = getPrefs(getAppContext());
        String keyName = key.getKeyName();
        return prefs.getLong(keyName, -1L);
    }

    /**
     * Removes every entry from this constant's store only, applying asynchronously.
     */
    public final void clear() {
        getPrefs(getAppContext()).edit().clear().apply();
    }

    /**
     * Only String, Integer, Boolean, Float and Long values are written; any other type, or null,
     * adds nothing, although apply still runs.
     */
    public final <T> void put(PrefKey key, T value) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        SharedPreferences.Editor editor = getPrefs(getAppContext()).edit();
        if (value instanceof String) {
            editor.putString(key.getKeyName(), (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key.getKeyName(), ((Number) value).intValue());
        } else if (value instanceof Boolean) {
            editor.putBoolean(key.getKeyName(), ((Boolean) value).booleanValue());
        } else if (value instanceof Float) {
            editor.putFloat(key.getKeyName(), ((Number) value).floatValue());
        } else if (value instanceof Long) {
            editor.putLong(key.getKeyName(), ((Number) value).longValue());
        }
        editor.apply();
    }

    /**
     * Stores String.valueOf(value), so a null value is encrypted as the text "null" and numbers as
     * their decimal text.
     */
    public final <T> void putEncrypted(PrefKey key, T value) {
        try {
            StringBuilder message = (new StringBuilder()).append("put ");
            String keyName = key.getKeyName();
            Log.d("Prefs", message.append(keyName).toString());
            // Encrypts the UTF-8 bytes in one doFinal call, so the text must fit in a single RSA
            // PKCS#1 block; longer input makes doFinal throw.
            byte[] encrypted = createCipher(Cipher.ENCRYPT_MODE).doFinal(ByteString.encodeUtf8(String.valueOf(value)).toByteArray());
            ByteString token = ByteString.of(Arrays.copyOf(encrypted, encrypted.length));
            SharedPreferences prefs = getPrefs(getAppContext());
            SharedPreferences.Editor editor = prefs.edit();
            // The ciphertext is stored as base64 text, replacing any earlier value under the key;
            // apply writes asynchronously.
            editor.putString(key.getKeyName(), token.base64()).apply();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final boolean contains(PrefKey key) {
        return getPrefs(getAppContext()).contains(key.getKeyName());
    }

    /**
     * Returns false when the key is absent.
     */
    public final boolean getBoolean(PrefKey key) {
        return getPrefs(getAppContext()).getBoolean(key.getKeyName(), false);
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The declared return type lets callers write throw sneakyThrow(...), so the compiler
        // treats the call site as exiting; the method itself never returns.
        throw (T) thrown;
    }

    /**
     * Names under which values are stored; changing a key's string leaves values saved under the
     * old name unreachable.
     */
    public enum PrefKey {
        TOKEN("token"),
        REFRESH_TOKEN("refresh_token"),
        EXPIRATION("expires_in"),
        USER_NAME("user_email"),
        ENABLE_FINGERPRINT("enable_fingerprint"),
        SHOW_QUICK_LOGIN_OPTION_DIALOG("show_quick_login_option_dialog"),
        CLIENT_EXPIRATION_MILLIS("client_expiration"),
        ACTIVATION_ID("activation_id"),
        DOCUSIGN_ACCEPTED("docusign_accepted");

        public final String keyName;

        public final String getKeyName() {
            return this.keyName;
        }

        private PrefKey(String keyName) {
            Intrinsics.checkParameterIsNotNull(keyName, "key");
            this.keyName = keyName;
        }
    }

    /**
     * Holds the one-time setup; the marker constructor only delegates to the no-argument one.
     */
    public static final class KeyStoreInitializer {

        public KeyStoreInitializer() {
        }

        public KeyStoreInitializer(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Builds every static that createCipher and the store accessors need; any exception
         * propagates unchecked.
         */
        public final void init(final Context context) {
            try {
                Intrinsics.checkParameterIsNotNull(context, "context");
                // Keeps the application context, which outlives the caller's activity or service.
                Context applicationContext = context.getApplicationContext();
                Intrinsics.checkExpressionValueIsNotNull(applicationContext, "context.applicationContext");
                setAppContext(applicationContext);
                // load(null) opens the Android key store, which needs no stream or password.
                KeyStore store = KeyStore.getInstance("AndroidKeyStore");
                store.load(null);
                Intrinsics.checkExpressionValueIsNotNull(store, "KeyStore.getInstance(\"An\u2026re\").apply { load(null) }");
                setKeyStore(store);
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
                Intrinsics.checkExpressionValueIsNotNull(generator, "KeyPairGenerator.getInst\u2026\"RSA\", \"AndroidKeyStore\")");
                setKeyPairGenerator(generator);
                // RSA with PKCS#1 v1.5 padding; the API 23 spec below allows that same padding for
                // the generated key.
                Cipher newCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                Intrinsics.checkExpressionValueIsNotNull(newCipher, "Cipher.getInstance(\"RSA/ECB/PKCS1Padding\")");
                setCipher(newCipher);
                AlgorithmParameterSpec spec;
                // API 23 and later use KeyGenParameterSpec, which must list the purposes and
                // paddings the key may serve; older releases use KeyPairGeneratorSpec, which needs
                // the context stored above, so setAppContext has to come first.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    KeyGenParameterSpec.Builder builder = (new KeyGenParameterSpec.Builder("rsa_encryption_key", KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT) .setCertificateSubject((new X500Principal("CN=rsa_encryption_key")))).setCertificateSerialNumber(BigInteger.valueOf(1337)).setCertificateNotBefore(new Date());
                    Calendar endDate = Calendar.getInstance();
                    // The certificate is valid from now until one month later.
                    endDate.add(Calendar.MONTH, 1);
                    Intrinsics.checkExpressionValueIsNotNull(endDate, "Calendar.getInstance().a\u2026.add(Calendar.MONTH, 1) }");
                    // setUserAuthenticationRequired(false) lets the key be used without user
                    // authentication.
                    spec = builder.setCertificateNotAfter(endDate.getTime() ).setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA1).setEncryptionPaddings("PKCS1Padding").setUserAuthenticationRequired(false).build();
                    Intrinsics.checkExpressionValueIsNotNull(spec, "KeyGenParameterSpec.Buil\u2026                 .build()");
                } else {
                    KeyPairGeneratorSpec.Builder builder = (new KeyPairGeneratorSpec.Builder(getAppContext())).setAlias("rsa_encryption_key").setSubject((new X500Principal("CN=rsa_encryption_key"))).setSerialNumber(BigInteger.valueOf(1337)).setStartDate(new Date());
                    Calendar endDate = Calendar.getInstance();
                    endDate.add(Calendar.MONTH, 1);
                    Intrinsics.checkExpressionValueIsNotNull(endDate, "Calendar.getInstance().a\u2026.add(Calendar.MONTH, 1) }");
                    spec = builder.setEndDate(endDate.getTime() ).build();
                    Intrinsics.checkExpressionValueIsNotNull(spec, "KeyPairGeneratorSpec.Bui…                 .build()");
                }

                // The spec is stored last, so createCipher can generate a missing pair only after
                // the whole setup has succeeded.
                setKeySpec(spec);
            } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
            }
        }
    }
}

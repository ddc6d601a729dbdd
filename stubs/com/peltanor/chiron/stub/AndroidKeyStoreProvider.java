// Stands in for the device's AndroidKeyStore, which Robolectric lacks. It is a plain JCA provider
// registered under the name "AndroidKeyStore": a key store that keeps generated RSA key pairs by
// alias in memory, and an RSA key pair generator that takes KeyGenParameterSpec's alias and key
// size. The keys are ordinary JDK RSA keys, so the app's Cipher.getInstance("RSA/ECB/...") calls
// work on them unchanged. A test can mark an alias invalidated, as the device does when the
// fingerprints change: Cipher.init with that key then throws KeyPermanentlyInvalidatedException.
// It is for local runs and tests only; nothing of the device's key store is in it.
package com.peltanor.chiron.stub;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.spec.AlgorithmParameterSpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.CipherSpi;

public final class AndroidKeyStoreProvider extends Provider {
    public static final String NAME = "AndroidKeyStore";
    static final int DEFAULT_KEY_SIZE = 2048;

    /** The device's key store is one for the whole process, so every KeyStore instance shares it. */
    private static final Map<String, Entry> ENTRIES = new LinkedHashMap<>();

    public AndroidKeyStoreProvider() {
        super(NAME, "1.0", "In-memory stand-in for the device's AndroidKeyStore");
        put("KeyStore." + NAME, Store.class.getName());
        put("KeyPairGenerator.RSA", RsaGenerator.class.getName());
        // Only invalidated keys come to this cipher; the JDK's ciphers take every other key.
        put("Cipher.RSA/ECB/PKCS1Padding", InvalidatedKeyCipher.class.getName());
        put("Cipher.RSA/ECB/PKCS1Padding SupportedKeyClasses", InvalidatedKey.class.getName());
    }

    /** Registers the provider once, as the device has it. */
    public static synchronized void install() {
        Provider current = Security.getProvider(NAME);
        if (current instanceof AndroidKeyStoreProvider) {
            return;
        }
        if (current != null) {
            // One installed through another class loader (another Robolectric sandbox).
            Security.removeProvider(NAME);
        }
        Security.addProvider(new AndroidKeyStoreProvider());
    }

    /**
     * Marks the key under the alias permanently invalidated: Cipher.init with it throws
     * KeyPermanentlyInvalidatedException until a new pair is generated under the alias.
     */
    public static void invalidate(String alias) {
        synchronized (ENTRIES) {
            Entry entry = ENTRIES.get(alias);
            if (entry == null) {
                throw new IllegalArgumentException("No key under alias " + alias);
            }
            entry.invalidated = true;
        }
    }

    /**
     * Entries live only in this process's memory, so they are gone when it ends, whereas the
     * device's key store keeps keys across app restarts.
     */
    static final class Entry {
        final KeyPair keyPair;
        final Certificate certificate;
        final Date created = new Date();
        boolean invalidated;

        Entry(KeyPair keyPair) {
            this.keyPair = keyPair;
            this.certificate = new PublicKeyCertificate(keyPair.getPublic());
        }
    }

    /** A certificate that carries only the public key of the pair. */
    static final class PublicKeyCertificate extends Certificate {
        private final PublicKey publicKey;

        PublicKeyCertificate(PublicKey publicKey) {
            super("X.509");
            this.publicKey = publicKey;
        }

        @Override
        public PublicKey getPublicKey() {
            return publicKey;
        }

        @Override
        public byte[] getEncoded() throws CertificateEncodingException {
            throw new CertificateEncodingException("The stand-in's certificates have no encoding");
        }

        @Override
        public void verify(PublicKey key) {
            throw new UnsupportedOperationException("The stand-in's certificates are not signed");
        }

        @Override
        public void verify(PublicKey key, String sigProvider) {
            throw new UnsupportedOperationException("The stand-in's certificates are not signed");
        }

        @Override
        public String toString() {
            return "PublicKeyCertificate[" + publicKey.getAlgorithm() + "]";
        }
    }

    /** What getKey returns for an invalidated alias, as the device's key store keeps the entry. */
    public static final class InvalidatedKey implements PrivateKey {
        private final String alias;

        InvalidatedKey(String alias) {
            this.alias = alias;
        }

        @Override
        public String getAlgorithm() {
            return "RSA";
        }

        @Override
        public String getFormat() {
            return null;
        }

        @Override
        public byte[] getEncoded() {
            return null;
        }
    }

    public static final class Store extends KeyStoreSpi {
        @Override
        public Key engineGetKey(String alias, char[] password) {
            synchronized (ENTRIES) {
                Entry entry = ENTRIES.get(alias);
                if (entry == null) {
                    return null;
                }
                // A live entry gives the JDK's own RSA private key, whose getEncoded returns the
                // key bytes. The device's private keys never expose their material and return null
                // there.
                return entry.invalidated ? new InvalidatedKey(alias) : entry.keyPair.getPrivate();
            }
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            Certificate certificate = engineGetCertificate(alias);
            return certificate == null ? null : new Certificate[] {certificate};
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            synchronized (ENTRIES) {
                Entry entry = ENTRIES.get(alias);
                return entry == null ? null : entry.certificate;
            }
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            synchronized (ENTRIES) {
                Entry entry = ENTRIES.get(alias);
                return entry == null ? null : entry.created;
            }
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) throws KeyStoreException {
            throw new KeyStoreException("The stand-in only keeps keys made by its KeyPairGenerator");
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) throws KeyStoreException {
            throw new KeyStoreException("The stand-in only keeps keys made by its KeyPairGenerator");
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) throws KeyStoreException {
            throw new KeyStoreException("The stand-in only keeps keys made by its KeyPairGenerator");
        }

        @Override
        public void engineDeleteEntry(String alias) {
            synchronized (ENTRIES) {
                ENTRIES.remove(alias);
            }
        }

        @Override
        public Enumeration<String> engineAliases() {
            synchronized (ENTRIES) {
                return Collections.enumeration(new ArrayList<>(ENTRIES.keySet()));
            }
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            synchronized (ENTRIES) {
                return ENTRIES.containsKey(alias);
            }
        }

        @Override
        public int engineSize() {
            synchronized (ENTRIES) {
                return ENTRIES.size();
            }
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            return engineContainsAlias(alias);
        }

        /**
         * Always false here, since nothing can add a certificate entry. The device's store can
         * hold trusted certificate entries.
         */
        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            synchronized (ENTRIES) {
                for (Map.Entry<String, Entry> entry : ENTRIES.entrySet()) {
                    if (entry.getValue().certificate == cert) {
                        return entry.getKey();
                    }
                }
                return null;
            }
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
            throw new UnsupportedOperationException("The device's key store is not written to a stream");
        }

        @Override
        public void engineLoad(InputStream stream, char[] password) {
            // Like the device's store, it needs no stream or password: load(null) opens it.
            if (stream != null) {
                throw new IllegalArgumentException("The device's key store is loaded with load(null)");
            }
        }
    }

    /** Generates an RSA pair with the JDK and keeps it under the KeyGenParameterSpec's alias. */
    public static final class RsaGenerator extends KeyPairGeneratorSpi {
        private String alias;
        private int keySize = DEFAULT_KEY_SIZE;
        private SecureRandom random;

        @Override
        public void initialize(int keysize, SecureRandom random) {
            throw new UnsupportedOperationException("Initialise with a KeyGenParameterSpec, which names the alias");
        }

        @Override
        public void initialize(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
            if (!(params instanceof KeyGenParameterSpec)) {
                throw new InvalidAlgorithmParameterException("Needs a KeyGenParameterSpec, got " + params);
            }
            KeyGenParameterSpec spec = (KeyGenParameterSpec) params;
            // Only the alias and key size are read from the spec. Purposes, paddings, digests and
            // user-authentication settings are ignored, so a key here works for any operation the
            // JDK allows, while the device enforces them.
            this.alias = spec.getKeystoreAlias();
            this.keySize = spec.getKeySize() > 0 ? spec.getKeySize() : DEFAULT_KEY_SIZE;
            this.random = random;
        }

        @Override
        public KeyPair generateKeyPair() {
            if (alias == null) {
                throw new IllegalStateException("Not initialised with a KeyGenParameterSpec");
            }
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "SunRsaSign");
                if (random != null) {
                    generator.initialize(keySize, random);
                } else {
                    generator.initialize(keySize);
                }
                KeyPair keyPair = generator.generateKeyPair();
                synchronized (ENTRIES) {
                    // A new pair replaces the old entry, invalidated or not.
                    ENTRIES.put(alias, new Entry(keyPair));
                }
                return keyPair;
            } catch (Exception e) {
                throw new IllegalStateException("RSA key generation failed", e);
            }
        }
    }

    /** Cipher.init with an invalidated key fails as on the device; no other key reaches it. */
    public static final class InvalidatedKeyCipher extends CipherSpi {
        @Override
        protected void engineSetMode(String mode) {
        }

        @Override
        protected void engineSetPadding(String padding) {
        }

        @Override
        protected int engineGetBlockSize() {
            return 0;
        }

        @Override
        protected int engineGetOutputSize(int inputLen) {
            throw new IllegalStateException("Cipher not initialised");
        }

        @Override
        protected byte[] engineGetIV() {
            return null;
        }

        @Override
        protected AlgorithmParameters engineGetParameters() {
            return null;
        }

        @Override
        protected void engineInit(int opmode, Key key, SecureRandom random) throws InvalidKeyException {
            String alias = key instanceof InvalidatedKey ? ((InvalidatedKey) key).alias : "?";
            throw new KeyPermanentlyInvalidatedException("Key " + alias + " permanently invalidated");
        }

        @Override
        protected void engineInit(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random) throws InvalidKeyException {
            engineInit(opmode, key, random);
        }

        @Override
        protected void engineInit(int opmode, Key key, AlgorithmParameters params, SecureRandom random) throws InvalidKeyException {
            engineInit(opmode, key, random);
        }

        @Override
        protected byte[] engineUpdate(byte[] input, int inputOffset, int inputLen) {
            throw new IllegalStateException("Cipher not initialised");
        }

        @Override
        protected int engineUpdate(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset) {
            throw new IllegalStateException("Cipher not initialised");
        }

        @Override
        protected byte[] engineDoFinal(byte[] input, int inputOffset, int inputLen) {
            throw new IllegalStateException("Cipher not initialised");
        }

        @Override
        protected int engineDoFinal(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset) {
            throw new IllegalStateException("Cipher not initialised");
        }
    }
}

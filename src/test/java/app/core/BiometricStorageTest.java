/*
 * Runs the keystore-backed BiometricStorage under Robolectric with AndroidKeyStoreProvider
 * installed. The setup enrols one fingerprint, secures the keyguard and grants USE_BIOMETRIC, so
 * the crypto factory returns a BiometricStorage. The test encrypts a credentials JSON and then
 * replaces the stored value. It checks that decryption fails by default but, for the brand and
 * model set through ShadowBuild, returns a VALIDATION_NEEDED result that carries a cipher.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;

import com.peltanor.chiron.stub.AndroidKeyStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.security.GeneralSecurityException;

import okio.ByteString;

@RunWith(RobolectricTestRunner.class)
public class BiometricStorageTest {
    private static final String NAME = "encrypted_credentials";
    private static final String CREDENTIALS = "{\"username\":\"ann\",\"password\":\"s3cret\"}";
    private Application app;

    @Before
    public void setUp() {
        AndroidKeyStoreProvider.install();
        app = RuntimeEnvironment.getApplication();
        // Prefs is initialised against each test's fresh Robolectric application before any store
        // is touched.
        Prefs.Companion.init(app);
    }

    private void enrolFingerprint() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        FingerprintManager fingerprints = (FingerprintManager) app.getSystemService(Context.FINGERPRINT_SERVICE);
        ShadowFingerprintManager reader = Shadow.extract(fingerprints);
        reader.setIsHardwareDetected(true);
        reader.setDefaultFingerprints(1);
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
        shadowOf(app).grantPermissions(Manifest.permission.USE_BIOMETRIC);
    }

    private BiometricCrypto keystoreCrypto() {
        enrolFingerprint();
        BiometricCrypto crypto = BiometricCrypto.BiometricFactory.createCrypto(app);
        // Stops at once if the factory picked another BiometricCrypto, since the rest of the test
        // relies on keystore-backed storage.
        assertTrue(crypto instanceof BiometricStorage);
        return crypto;
    }



    @Test
    public void undecryptablePayloadFailsExceptOnSamsungWhereTheCipherIsHandedBack() {
        BiometricCrypto crypto = keystoreCrypto();
        crypto.encryptData(NAME, CREDENTIALS).blockingAwait();
        // Overwrites the value stored under the same name. The key made by encryptData remains,
        // but the payload no longer decrypts.
        new BiometricCrypto.PreferenceStore(app).putValue(NAME, ByteString.encodeUtf8("bm90IGEgY2lwaGVydGV4dA=="));

        crypto.decryptData(NAME).test().assertError(GeneralSecurityException.class);

        // From here Build reports this brand and model. The same bad payload then yields a result
        // that hands the cipher back for validation instead of an error.
        ShadowBuild.setBrand("samsung");
        ShadowBuild.setModel("SM-G960F");
        BiometricCrypto.BiometricReadResult result = crypto.decryptData(NAME).blockingFirst();
        assertEquals(BiometricCrypto.BiometricState.VALIDATION_NEEDED, result.getState());
        assertNotNull(result.getCipher());
    }

}

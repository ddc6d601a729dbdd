/*
 * Checks that Prefs stores an encrypted value as ciphertext and returns the plain value through
 * its async getter. Before each test the AndroidKeyStore provider is installed and Prefs is
 * initialised with the Robolectric application.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.peltanor.chiron.stub.AndroidKeyStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsTest {
    @Before
    public void setUp() {
        AndroidKeyStoreProvider.install();
        Prefs.Companion.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void encryptedValueIsStoredAsCiphertextAndReadBack() {
        Prefs.AUTH.putEncrypted(Prefs.PrefKey.TOKEN, "tok-4711");

        // The raw string, read without decryption, must be non-empty and must not contain the
        // plain token.
        String stored = Prefs.AUTH.getString(Prefs.PrefKey.TOKEN);
        assertFalse(stored.isEmpty() || stored.contains("tok-4711"));
        assertEquals("tok-4711", Prefs.AUTH.getStringAsync(Prefs.PrefKey.TOKEN).blockingGet());
        // Each constant has its own file.
        assertEquals("", Prefs.SETTINGS.getStringAsync(Prefs.PrefKey.TOKEN).blockingGet());
    }
}

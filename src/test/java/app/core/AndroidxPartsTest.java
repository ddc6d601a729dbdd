/*
 * Plain JUnit checks of three helpers. The first covers ColorUtils alpha compositing and range
 * checks. The second covers delivery of a fingerprint result through FingerprintCallback to a
 * BiometricAuth client as a BiometricPrompt crypto object. The third shows that MethodAnnotation
 * binds a method to a lifecycle event.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import androidx.biometric.BiometricPrompt;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.lifecycle.Lifecycle;

import javax.crypto.Cipher;

import org.junit.Test;

public class AndroidxPartsTest {

    @Test
    public void colorUtilsCompositesAndSetsAlpha() {
        // half-transparent red over opaque blue, then over half-transparent blue
        assertEquals(0xFF80007F, ColorUtils.compositeColors(0x80FF0000, 0xFF0000FF));
        // Both colours are half transparent here. The result alpha 0xC0 (192) is the source-over
        // value 255 − 127·127/255 = 255 − 63.
        assertEquals(0xC0AA0054, ColorUtils.compositeColors(0x80FF0000, 0x800000FF));
        assertEquals(0x40123456, ColorUtils.withAlpha(0xFF123456, 0x40));
        try {
            // 256 is one past the 0..255 byte range, so withAlpha must throw
            // IllegalArgumentException. Reaching the next line fails the test.
            ColorUtils.withAlpha(0x123456, 256);
            throw new AssertionError("alpha 256 accepted");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void resultDeliveryRunnableHandsTheUnwrappedCipherToTheClient() throws Exception {
        // The cipher is never initialised, because the test only checks that the same object is
        // passed along.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        final BiometricAuth.Result[] received = new BiometricAuth.Result[1];
        BiometricAuth auth = new BiometricAuth(new BiometricAuth.AuthenticationCallback() {
            public void onAuthenticationSucceeded(BiometricAuth.Result result) { received[0] = result; }
        });
        // The result wraps the cipher in a FingerprintManagerCompat.CryptoObject. Delivery must
        // rewrap it as a BiometricPrompt.CryptoObject that holds the same Cipher instance.
        new ResultDeliveryRunnable(new FingerprintCallback(auth),
                new FingerprintManagerCompat.AuthenticationResult(
                        new FingerprintManagerCompat.CryptoObject(cipher))).run();
        BiometricPrompt.CryptoObject crypto = received[0].getCryptoObject();
        assertSame(cipher, crypto.getCipher());
    }

    @Test
    public void methodAnnotationBindsMethodToEvent() throws Exception {
        class Observer {
            @MethodAnnotation(Lifecycle.Event.ON_START)
            public void started() {
            }
        }
        // getAnnotation finds the annotation only if it is retained at runtime, so this assertion
        // also depends on that retention.
        assertEquals(Lifecycle.Event.ON_START, Observer.class.getMethod("started")
                .getAnnotation(MethodAnnotation.class).value());
    }
}

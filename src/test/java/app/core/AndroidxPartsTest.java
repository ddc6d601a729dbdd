package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import androidx.biometric.BiometricPrompt;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.lifecycle.Lifecycle;
import androidx.loader.app.LoaderManager;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;

import org.junit.Test;

public class AndroidxPartsTest {

    @Test
    public void colorUtilsCompositesAndSetsAlpha() {
        // half-transparent red over opaque blue, then over half-transparent blue
        assertEquals(0xFF80007F, ColorUtils.compositeColors(0x80FF0000, 0xFF0000FF));
        assertEquals(0xC0AA0054, ColorUtils.compositeColors(0x80FF0000, 0x800000FF));
        assertEquals(0x40123456, ColorUtils.withAlpha(0xFF123456, 0x40));
        try {
            ColorUtils.withAlpha(0x123456, 256);
            throw new AssertionError("alpha 256 accepted");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void fragmentHostDelegateForwardsToManagerAndHost() {
        final List<Object> calls = new ArrayList<>();
        final Parcelable saved = new Parcelable() {
            public int describeContents() { return 0; }
            public void writeToParcel(Parcel dest, int flags) { }
        };
        FragmentManagerState manager = (FragmentManagerState) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {FragmentManagerState.class},
                (proxy, method, args) -> {
                    calls.add(method.getName());
                    if (args != null) calls.addAll(Arrays.asList(args));
                    return method.getName().equals("saveAllState") ? saved
                            : method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                });
        FragmentHost<Object> host = new FragmentHost<Object>(manager) {
            public LoaderManager getLoaderManager() { return null; }
            public View onFindViewById(int id) { return null; }
            public boolean onHasView() { return false; }
        };
        FragmentHostDelegate delegate = FragmentHostDelegate.obtain(host);
        delegate.dispatchStart();
        assertSame(saved, delegate.saveAllState());
        delegate.restoreAllState(saved, null);
        assertEquals(true, delegate.execPendingTransactions());
        delegate.onAttachFragment(null);
        assertEquals(Arrays.asList("dispatchStart", "saveAllState", "restoreAllState", saved, null,
                "execPendingTransactions", "onAttachFragment", host, host, null), calls);
    }

    @Test
    public void resultDeliveryRunnableHandsTheUnwrappedCipherToTheClient() throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        final BiometricAuth.Result[] received = new BiometricAuth.Result[1];
        BiometricAuth auth = new BiometricAuth(new BiometricAuth.AuthenticationCallback() {
            public void onAuthenticationSucceeded(BiometricAuth.Result result) { received[0] = result; }
        });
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
        assertEquals(Lifecycle.Event.ON_START, Observer.class.getMethod("started")
                .getAnnotation(MethodAnnotation.class).value());
    }
}

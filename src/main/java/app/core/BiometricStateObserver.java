/*
 * Receives biometric requests from the login view model and changes the login screen to match.
 * ENABLE shows the biometric button and gives it a click listener. DISABLE hides the button.
 * SHOW_INVALID_SETTING_DIALOG opens a dialog. SHOW_PROMPT builds a BiometricPrompt and
 * authenticates with the request's cipher. For SHOW_PROMPT the request must carry both a callback
 * and a cipher, and a missing one throws a NullPointerException before anything is shown.
 */
package app.core;

import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import androidx.biometric.BiometricPrompt;
import androidx.lifecycle.Observer;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;

import kotlin.jvm.internal.Intrinsics;

public final class BiometricStateObserver implements Observer<LoginViewModel.BiometricRequest> {
    public BiometricStateObserver(LoginViewModel viewModel, BaseLoginActivity activity) {
        this.viewModel = viewModel;
        this.activity = activity;
    }

    @Override
    public final void onChanged(LoginViewModel.BiometricRequest request) {
        LoginViewModel.BiometricAction action = request.getAction();
        // Any action without a case here, including the default branch, leaves the screen
        // unchanged.
        switch (action) {
            case ENABLE: {
                // The view is fetched through the activity's cached lookup. The click listener
                // keeps this observer so it can reach the view model and the activity later.
                ImageButton biometricLogin = (ImageButton)this.activity.findCachedView(ViewIds.biometricLogin);
                biometricLogin.setVisibility(View.VISIBLE);
                biometricLogin.setOnClickListener(
                        new BiometricLoginClickListener(this)
                );
                break;
            }
            case SHOW_INVALID_SETTING_DIALOG: {
                Log.d("BaseLoginActivity", "Showing INVALID SETTING DIALOG");
                InvalidOsSettingsDialog invalidOsSettingsDialog = new InvalidOsSettingsDialog();
                // The dialog is shown under this fragment tag through the activity's fragment
                // manager.
                invalidOsSettingsDialog.show(this.activity.getSupportFragmentManager(), "INVOSDIAG");
                break;
            }
            case SHOW_PROMPT: {
                BiometricCrypto.BiometricCallback callback = request.getCallback();
                // A prompt can't be built without the callback, so a missing one fails at this
                // point, before any BiometricPrompt exists.
                if (callback == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                BaseLoginActivity loginActivity = this.activity;
                // Every prompt of this screen shares the observer's single-thread executor, which is
                // passed to the dialog together with the wrapped callback.
                BiometricAuthCallback authCallback = new BiometricAuthCallback(callback);
                // BiometricPrompt delivers its results on the executor passed in here. That means
                // the wrapped callback runs on this observer's single worker thread and not on the
                // main thread.
                BiometricPrompt biometricPrompt = new BiometricPrompt(loginActivity, executor, authCallback);
                BiometricPrompt.PromptInfo.Builder builder = new BiometricPrompt.PromptInfo.Builder();
                builder.setTitle("Log In");
                builder.setDescription("Use your biometric, like fingerprint");
                builder.setNegativeButtonText("Cancel");
                BiometricPrompt.PromptInfo prompt = builder.build();
                Intrinsics.checkNotNullExpressionValue(prompt, "BiometricPrompt.PromptIn\u2026                 .build()");
                // The cipher is wrapped in a CryptoObject, so authentication is tied to that
                // cipher. A missing cipher throws, just as a missing callback does.
                Cipher cipher = request.getCipher();
                if (cipher == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                biometricPrompt.authenticate(prompt, new BiometricPrompt.CryptoObject(cipher));
                break;
            }
            case DISABLE: {
                ImageButton biometricLogin = (ImageButton)this.activity.findCachedView(ViewIds.biometricLogin);
                Intrinsics.checkNotNullExpressionValue(biometricLogin, "biometricLogin");
                biometricLogin.setVisibility(View.GONE);
                break;
            }
            default:
                break;
        }
    }

    public final LoginViewModel viewModel;
    public final BaseLoginActivity activity;
    /**
     * One executor is created for each observer instance, and every prompt this observer shows
     * uses it.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
}

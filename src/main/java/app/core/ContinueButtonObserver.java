/*
 * Enables the fragment's continue button only when the observed value equals Boolean true. A false
 * or null value disables it.
 */
package app.core;

import android.widget.Button;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;

public final class ContinueButtonObserver implements Observer<Boolean> {
    public final ProgressPinFragment fragment;

    public ContinueButtonObserver(ProgressPinFragment progressPinFragment) {
        this.fragment = progressPinFragment;
    }

    @Override
    public final void onChanged(Boolean enable) {
        // The button comes from the fragment's cached view lookup.
        Button continueButton = (Button)fragment.findCachedView(ViewIds.continueButton);
        Intrinsics.checkNotNullExpressionValue(continueButton, "continueButton");
        continueButton.setEnabled(Intrinsics.areEqual(enable, Boolean.valueOf(true)));
    }
}

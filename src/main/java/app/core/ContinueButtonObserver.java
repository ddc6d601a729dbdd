package app.core;

import android.widget.Button;

public final class ContinueButtonObserver<T> implements LiveDataObserver<Boolean> {
    public final ProgressPinFragment fragment;

    public ContinueButtonObserver(ProgressPinFragment progressPinFragment) {
        this.fragment = progressPinFragment;
    }

    @Override
    public final void onChanged(Boolean enable) {
        Button continueButton = (Button)fragment.findCachedView(ViewIds.continueButton);
        // Throws if there is no content view or it lacks the button.
        Preconditions.checkNotNullValue(continueButton, "continueButton");
        // Null and false both disable the button. Only an explicit true enables it.
        continueButton.setEnabled(Preconditions.areEqual(enable, Boolean.valueOf(true)));
    }
}

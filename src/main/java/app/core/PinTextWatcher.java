package app.core;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;

import androidx.lifecycle.Lifecycle;

import kotlin.jvm.internal.Intrinsics;

/**
 * Only onTextChanged does any work, forwarding the raw change to the view model. The other
 * callbacks only check for null.
 */
public final class PinTextWatcher implements TextWatcher {
	public final ProgressPinFragment owner;
	public final Bundle savedState;

	public PinTextWatcher(ProgressPinFragment owner, Bundle savedState) {
		this.owner = owner;
		this.savedState = savedState;
	}

	@Override
	public void afterTextChanged(Editable e) {
		Intrinsics.checkNotNullParameter(e, "e");
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		Intrinsics.checkNotNullParameter(s, "s");
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		Intrinsics.checkNotNullParameter(s, "s");
		// Text set before the step starts (the PIN it opens with, or its restored field) is checked,
		// but only the dealer's input moves the step on.
		ProgressPinFragment.getViewModel(this.owner).setDealerInput(this.owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED));
		// Throws if the owner's view model is not set yet.
		ProgressPinFragment.getViewModel(this.owner).onInputChanged(s, start, before, count);
	}
}

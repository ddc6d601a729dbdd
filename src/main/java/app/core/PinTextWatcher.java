package app.core;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;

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
		// Throws if the owner's view model is not set yet.
		ProgressPinFragment.getViewModel(this.owner).onInputChanged(s, start, before, count);
	}
}

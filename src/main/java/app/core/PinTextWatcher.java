package app.core;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * Only onTextChanged does any work, forwarding the raw change to the view model. The other
 * callbacks only check for null.
 */
public final class PinTextWatcher implements TextWatcher {
	public final PinEntryFragment owner;
	public final Bundle savedState;

	public PinTextWatcher(PinEntryFragment owner, Bundle savedState) {
		this.owner = owner;
		this.savedState = savedState;
	}

	@Override
	public void afterTextChanged(Editable e) {
		Preconditions.checkNotNullParameter(e, "e");
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		Preconditions.checkNotNullParameter(s, "s");
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		Preconditions.checkNotNullParameter(s, "s");
		// Throws if the owner's view model is not set yet.
		PinEntryFragment.getViewModel(this.owner).onInputChanged(s, start, before, count);
	}
}

/*
 * Click handler that, on every click, fetches the owning fragment's view model through
 * ProgressPinFragment.getViewModel and calls onContinueClicked.
 */
package app.core;

import android.os.Bundle;
import android.view.View;

public final class PinLocationClickListener implements View.OnClickListener {

	
	public final ProgressPinFragment owner;
	public final Bundle args;
    public PinLocationClickListener(ProgressPinFragment fragment, Bundle args) {
        this.owner = fragment;
        this.args = args;
    }

    @Override
    public final void onClick(View it) {
		ProgressPinFragment.getViewModel(owner).onContinueClicked();
    }
}

/*
 * Keeps the Continue button's enabled state in step with the identity validity flag.
 */
package app.core;

import androidx.lifecycle.Observer;

/**
 * Enables Continue while the entries make a complete identity.
 */
public final class ValidationStateObserver implements Observer<Boolean> {
    public final CollectCustomerIdFragment fragment;
    public final CollectInfoViewModel hostViewModel;

    public ValidationStateObserver(CollectCustomerIdFragment collectCustomerIdFragment, CollectInfoViewModel collectInfoViewModel) {
        this.fragment = collectCustomerIdFragment;
        this.hostViewModel = collectInfoViewModel;
    }

    @Override
    public void onChanged(Boolean valid) {
        // A null value counts as invalid, since Boolean.TRUE.equals returns false for it, so the
        // button stays disabled until a true arrives.
        this.fragment.findCachedView(ViewIds.continueButton).setEnabled(Boolean.TRUE.equals(valid));
    }
}

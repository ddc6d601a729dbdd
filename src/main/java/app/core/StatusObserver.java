package app.core;

import androidx.lifecycle.Observer;

/**
 * Once the VIN is complete and its vehicle decoded, the keyboard goes away so the vehicle and
 * Continue show.
 */
public final class StatusObserver implements Observer<Boolean> {
    public final CollectVinFragment fragment;

    public StatusObserver(CollectVinFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Boolean complete) {
        if (Boolean.TRUE.equals(complete)) {
            ViewUtils.hideKeyboard(fragment.requireActivity());
        }
    }
}

package app.core;

import android.widget.Button;

import androidx.lifecycle.Observer;

/**
 * Continue is enabled only when the view model says so: a full VIN with a decoded vehicle.
 */
public final class ContinueEnableObserver implements Observer<VinViewModel.ContinueEnable> {
    public final CollectVinFragment fragment;

    public ContinueEnableObserver(CollectVinFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(VinViewModel.ContinueEnable state) {
        Button continueButton = (Button) fragment.findCachedView(ViewIds.continueButton);
        continueButton.setEnabled(state != null && state.getEnabled());
    }
}

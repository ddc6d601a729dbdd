/*
 * Each decode state writes the vehicle's year, make and model into the fragment's cached
 * vehicleModel view and gives that view and its title one visibility, taken from the show flag.
 */
package app.core;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

/**
 * Shows the decoded year, make and model under the VIN, or hides them while there is no vehicle.
 */
public final class DecodeStateObserver implements Observer<VinViewModel.DecodeState> {
    public final CollectVinFragment fragment;

    public DecodeStateObserver(CollectVinFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(VinViewModel.DecodeState state) {
        int visibility = state.getShow() ? View.VISIBLE : View.GONE;
        VinViewModel.YearMakeModel vehicle = state.getYearMakeModel();
        TextView vehicleModel = (TextView) fragment.findCachedView(ViewIds.vehicleModel);
        // The year 2015 with make X and model Y reads "2015 X Y". The text is written even when
        // the views are hidden.
        vehicleModel.setText(vehicle.getYear() + " " + vehicle.getMake() + " " + vehicle.getModel());
        vehicleModel.setVisibility(visibility);
        fragment.findCachedView(ViewIds.vehicleModelTitle).setVisibility(visibility);
    }
}

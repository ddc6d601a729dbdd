package app.core;

import android.widget.EditText;

import androidx.lifecycle.Observer;

/**
 * A scanned VIN goes into the VIN field, whose watcher decodes it as if it were typed.
 */
public final class ScannedVinObserver implements Observer<String> {
    public final CollectVinFragment fragment;

    public ScannedVinObserver(CollectVinFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(String vin) {
        EditText vinEntry = (EditText) fragment.findCachedView(ViewIds.vinEntry);
        vinEntry.setText(vin);
    }
}

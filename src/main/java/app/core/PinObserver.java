package app.core;

import android.widget.EditText;

import androidx.lifecycle.Observer;

/**
 * A scanned PIN goes into the PIN field, whose watcher formats and checks it as if it were typed.
 */
public final class PinObserver implements Observer<String> {
    public final ProgressPinFragment fragment;

    public PinObserver(ProgressPinFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(String pin) {
        EditText pinInput = (EditText) fragment.findCachedView(ViewIds.adapterPin);
        pinInput.setText(pin);
    }
}

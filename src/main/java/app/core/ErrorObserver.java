package app.core;

import android.widget.EditText;

import androidx.lifecycle.Observer;

/**
 * Shows the PIN step's failure, such as a PIN the backend does not know, on the PIN field. Null
 * clears it.
 */
public final class ErrorObserver implements Observer<LoginState> {
    public final ProgressPinFragment fragment;

    public ErrorObserver(ProgressPinFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(LoginState state) {
        EditText pinInput = (EditText) fragment.findCachedView(ViewIds.adapterPin);
        pinInput.setError(state != null ? state.getMessage() : null);
    }
}

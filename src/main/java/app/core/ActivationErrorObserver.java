/*
 * Reacts to login states on the activation screen. When the fragment's handleState declines a
 * state, it calls showStateOf with 1 and fills the error title with the activation-failed text.
 * The description gets the state's message, or null when the state itself is null.
 */
package app.core;

import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.peltanor.chiron.R;

public final class ActivationErrorObserver implements Observer<LoginState> {
    public final ActivationFragment fragment;

    public ActivationErrorObserver(ActivationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(LoginState state) {
        // Only states the fragment does not handle itself reach the error view.
        if (!this.fragment.handleState(state)) {
            ActivationFragment.showStateOf(this.fragment, 1);
            TextView errorText = (TextView) this.fragment.getViewById(ViewIds.textTitleError);
            errorText.setText(this.fragment.getString(R.string.activation_failed));
            errorText = (TextView) this.fragment.getViewById(ViewIds.textDescriptionError);
            errorText.setText(state != null ? state.getMessage() : null);
        }

    }
}

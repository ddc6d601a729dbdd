package app.core;

import android.widget.EditText;

import androidx.lifecycle.Observer;

/**
 * A step's results. On the PIN step they are the formatted text the PIN field must show and where
 * its cursor goes; on the VIN step they are the view model's events, of which Continue hands the
 * VIN and its vehicle on to the activation.
 */
public final class ResultObserver implements Observer<Object> {
    public final BaseFragment fragment;

    public ResultObserver(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object result) {
        if (result instanceof InputValidator.ValidationResult) {
            InputValidator.ValidationResult formatted = (InputValidator.ValidationResult) result;
            EditText pinInput = (EditText) fragment.getView().findViewById(ViewIds.adapterPin);
            pinInput.setText(formatted.getText());
            pinInput.setSelection(formatted.getSelection());
        } else if (result instanceof VinViewModel.ContinueWithVinEvent) {
            VinViewModel.ContinueWithVinEvent event = (VinViewModel.ContinueWithVinEvent) result;
            fragment.getFlowViewModel().onVin(event.getVin(), event.getYearMakeModel());
        }
    }
}

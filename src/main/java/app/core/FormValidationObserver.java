package app.core;

import android.widget.Button;
import android.widget.EditText;

import androidx.lifecycle.Observer;

/**
 * Continue is on only for a valid form. The view model checks the form again after each phone
 * change, so its error (an invalid phone number) is shown on the phone field here, or cleared.
 */
public final class FormValidationObserver implements Observer<Boolean> {
   public final CustomerContactFragment fragment;

   public FormValidationObserver(CustomerContactFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onChanged(Boolean valid) {
      Button continueButton = (Button) this.fragment.findCachedView(ViewIds.continueButton);
      // Null and false both disable the button.
      continueButton.setEnabled(Boolean.TRUE.equals(valid));
      LoginState error = CustomerContactFragment.getViewModel(this.fragment).getState().getValue();
      EditText phoneNumberEntry = (EditText) this.fragment.findCachedView(ViewIds.phoneNumberEntry);
      phoneNumberEntry.setError(error != null ? error.getMessage() : null);
   }
}

package app.core;

import android.widget.EditText;

import androidx.lifecycle.Observer;

/**
 * Puts the phone number as the view model formatted it into the field, with the cursor where the
 * view model says. Setting the text runs PhoneTextWatcher again, which then finds it formatted.
 */
public final class ContactInfoObserver implements Observer<InputValidator.ValidationResult> {
   public final CustomerContactFragment fragment;

   public ContactInfoObserver(CustomerContactFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onChanged(InputValidator.ValidationResult result) {
      EditText phoneNumberEntry = (EditText) this.fragment.findCachedView(ViewIds.phoneNumberEntry);
      phoneNumberEntry.setText(result.getText());
      phoneNumberEntry.setSelection(result.getSelection());
   }
}

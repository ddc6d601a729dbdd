package app.core;

import android.widget.Button;

import androidx.lifecycle.Observer;

/**
 * Continue stays off while a request of the step runs; afterwards it follows the form's validity.
 */
public final class LoadingObserver implements Observer<Boolean> {
   public final CustomerContactFragment fragment;

   public LoadingObserver(CustomerContactFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onChanged(Boolean loading) {
      Button continueButton = (Button) this.fragment.findCachedView(ViewIds.continueButton);
      Boolean valid = CustomerContactFragment.getViewModel(this.fragment).getFormValid().getValue();
      continueButton.setEnabled(!Boolean.TRUE.equals(loading) && Boolean.TRUE.equals(valid));
   }
}

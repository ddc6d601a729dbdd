package app.core;

import androidx.lifecycle.Observer;

/**
 * The submitted form goes on to the wizard. The event is then cleared: the stream keeps its last
 * value, and the fragment observes it again each time its view comes back from the back stack,
 * which would hand the form on a second time.
 */
public final class SuccessObserver implements Observer<InputValidator.ViewEvent> {
   public final CustomerContactFragment fragment;

   public SuccessObserver(CustomerContactFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onChanged(InputValidator.ViewEvent event) {
      if (event instanceof ContactFormViewModel.ContinueEvent) {
         CustomerContactFragment.getViewModel(this.fragment).getEvents().setValue(null);
         this.fragment.getFlowViewModel().onContactForm(((ContactFormViewModel.ContinueEvent) event).getForm());
      }
   }
}

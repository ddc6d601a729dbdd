package app.core;

import androidx.lifecycle.Observer;

/**
 * A submitted adapter PIN is handed on to the activation, which moves to the next step.
 */
public final class NavigationObserver implements Observer<InputValidator.ViewEvent> {
    public final ProgressPinFragment fragment;

    public NavigationObserver(ProgressPinFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(InputValidator.ViewEvent event) {
        if (event instanceof PinViewModel.AdapterPinEvent) {
            fragment.getFlowViewModel().onAdapterPin(((PinViewModel.AdapterPinEvent) event).getAdapterPin());
        }
    }
}

/*
 * Turns each of the activation's view events into work on the activity's fragment manager. A
 * ShowStep either opens a hand-over dialog or swaps in the fragment that stepFragment builds for
 * the step. BackToReview pops one back stack entry, CancelRequested asks the activity for its
 * cancel dialog, and Cancelled clears all fragments before finishing the activity. Events of any
 * other kind fall through and do nothing. The home button is refreshed after a step is swapped in
 * or popped.
 */
package app.core;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import com.peltanor.chiron.R;
import com.peltanor.chiron.ui.activation.CollectInfoActivity;

/**
 * Moves the activation between its steps as CollectInfoViewModel says: each step replaces the
 * one in the container and goes on the back stack; the hand-over steps are dialogs.
 */
public final class StateObserver implements Observer<InputValidator.ViewEvent> {
    /**
     * Both hand-over dialogs share this one tag with the fragment manager.
     */
    public static final String HAND_DEVICE_TAG = "hand_device";

    public final CollectInfoActivity activity;

    public StateObserver(CollectInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(InputValidator.ViewEvent event) {
        FragmentManager fragmentManager = this.activity.getSupportFragmentManager();
        if (event instanceof CollectInfoViewModel.ShowStep) {
            CollectInfoViewModel.ShowStep show = (CollectInfoViewModel.ShowStep) event;
            switch (show.getStep()) {
                case HAND_TO_CUSTOMER:
                    // The hand-over steps return early, so they open over the current step and
                    // leave the back stack and home button as they are.
                    HandDeviceFragment.Companion.createCustomerInstance().show(fragmentManager, HAND_DEVICE_TAG);
                    return;
                case HAND_TO_DEALER:
                    HandDeviceFragment.Companion.createDealerInstance().show(fragmentManager, HAND_DEVICE_TAG);
                    return;
                default:
                    // The back stack entry is named after the step, and the event's edit flag goes
                    // to the new fragment.
                    fragmentManager.beginTransaction()
                            .replace(R.id.container, stepFragment(show.getStep(), show.getEdit()))
                            .addToBackStack(show.getStep().name())
                            .commit();
                    // A commit runs later by default, so it is executed here to have the new
                    // fragment and back stack entry in place before updateHomeButton runs.
                    fragmentManager.executePendingTransactions();
                    this.activity.updateHomeButton();
            }
        } else if (event instanceof CollectInfoViewModel.BackToReview) {
            // The pop is done at once, rather than queued, so the home button update below runs
            // after it.
            fragmentManager.popBackStackImmediate();
            this.activity.updateHomeButton();
        } else if (event instanceof CollectInfoViewModel.CancelRequested) {
            CollectInfoActivity.showCancelDialog(this.activity);
        } else if (event instanceof CollectInfoViewModel.Cancelled) {
            CollectInfoActivity.popAllFragments(this.activity);
            this.activity.finish();
        }
    }

    /**
     * Builds a new fragment for the step. Only the steps that take an edit flag get one, so
     * DOCUSIGN and REVIEW ignore it. Any step not listed, the hand-over steps included, falls to
     * the activation fragment.
     */
    public static Fragment stepFragment(CollectInfoViewModel.Step step, boolean edit) {
        switch (step) {
            case CUSTOMER:
                return CollectCustomerIdFragment.FACTORY.newInstance(edit);
            case CONTACT:
                return CustomerContactFragment.Companion.newInstance(edit);
            case MILEAGE:
                return MileageFragment.newInstance(edit);
            case PIN:
                return ProgressPinFragment.companion.newInstance(edit);
            case VIN:
                return CollectVinFragment.companion.newInstance(edit);
            case DOCUSIGN:
                return new DocusignFragment();
            case REVIEW:
                return new ReviewFragment();
            default:
                return ActivationFragment.Companion.createInstance();
        }
    }
}

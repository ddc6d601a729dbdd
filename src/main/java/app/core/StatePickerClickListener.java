/*
 * On each click of the view it is set on, tells the customer ID fragment's view model that the
 * state picker was clicked.
 */
package app.core;

import android.view.View;

/**
 * The state button asks for the list of states.
 */
public final class StatePickerClickListener implements View.OnClickListener {
    public final CollectCustomerIdFragment fragment;

    public StatePickerClickListener(CollectCustomerIdFragment collectCustomerIdFragment) {
        this.fragment = collectCustomerIdFragment;
    }

    @Override
    public void onClick(View view) {
        CollectCustomerIdFragment.getViewModel(this.fragment).onStatePickerClicked();
    }
}

/*
 * Each signal from the view model opens a dropdown of the us_states string array, with this object
 * as its listener. A pick then puts the same name on the address state button and in the view
 * model's state.
 */
package app.core;

import android.widget.Button;

import androidx.lifecycle.Observer;

import com.peltanor.chiron.R;

import java.util.Arrays;

import kotlin.Unit;

/**
 * Shows the list of states; the state picked goes to the state button and the view model.
 */
public final class StatePickerObserver implements Observer<Unit>, Dropdown.Listener {
    public final CollectCustomerIdFragment fragment;
    public final CollectInfoViewModel hostViewModel;

    public StatePickerObserver(CollectCustomerIdFragment collectCustomerIdFragment, CollectInfoViewModel collectInfoViewModel) {
        this.fragment = collectCustomerIdFragment;
        this.hostViewModel = collectInfoViewModel;
    }

    @Override
    public void onChanged(Unit request) {
        // The array's order sets the positions the dropdown reports, though only the picked text
        // is used.
        String[] states = this.fragment.getResources().getStringArray(R.array.us_states);
        new Dropdown(this.fragment.requireContext(), new Dropdown.Model(Arrays.<CharSequence>asList(states)), this).show();
    }

    @Override
    public void onItemSelected(String text, int position) {
        ((Button) this.fragment.findCachedView(ViewIds.addressStateEntry)).setText(text);
        CollectCustomerIdFragment.getViewModel(this.fragment).setState(text);
    }
}

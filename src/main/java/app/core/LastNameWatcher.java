package app.core;

import android.text.Editable;

/**
 * Passes the last name field's text to the view model.
 */
public final class LastNameWatcher implements TextWatcher2 {
    public final CollectCustomerIdFragment fragment;

    public LastNameWatcher(CollectCustomerIdFragment collectCustomerIdFragment) {
        this.fragment = collectCustomerIdFragment;
    }

    @Override
    public void onTextUpdated(String text) {
        CollectCustomerIdFragment.getViewModel(this.fragment).setLastName(text);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        TextWatcher2.DefaultImpls.afterTextChanged(this, editable);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        TextWatcher2.DefaultImpls.beforeTextChanged(this, charSequence, start, count, after);
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        TextWatcher2.DefaultImpls.onTextChanged(this, charSequence, start, before, count);
    }
}

package app.core;

import android.text.Editable;

/**
 * Passes the second address line field's text to the view model.
 */
public final class AddressLine2Watcher implements TextWatcher2 {
    public final CollectCustomerIdFragment fragment;

    public AddressLine2Watcher(CollectCustomerIdFragment collectCustomerIdFragment) {
        this.fragment = collectCustomerIdFragment;
    }

    @Override
    public void onTextUpdated(String text) {
        CollectCustomerIdFragment.getViewModel(this.fragment).setAddressLine2(text);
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

package app.core;

import android.text.Editable;

/**
 * Base of the customer identity step's field watchers: each passes its field's text to one setter
 * of the fragment's view model. The three standard callbacks keep their default behaviour.
 */
public abstract class CustomerFieldWatcher implements TextUpdateWatcher {
    public final CollectCustomerIdFragment fragment;

    public CustomerFieldWatcher(CollectCustomerIdFragment collectCustomerIdFragment) {
        this.fragment = collectCustomerIdFragment;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        TextUpdateWatcher.DefaultImpls.afterTextChanged(this, editable);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        TextUpdateWatcher.DefaultImpls.beforeTextChanged(this, charSequence, start, count, after);
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        TextUpdateWatcher.DefaultImpls.onTextChanged(this, charSequence, start, before, count);
    }
}

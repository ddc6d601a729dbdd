/*
 * Text watcher for the customer-id input. The three standard TextWatcher callbacks go to the
 * interface's default implementations, and onTextUpdated passes each new text to the fragment's
 * view model as the changed customer id.
 */
package app.core;

import android.text.Editable;

import kotlin.jvm.internal.Intrinsics;

public final class TextInputWatcher implements TextUpdateWatcher {
    public final CollectCustomerIdFragment fragment;

    @Override
    public void afterTextChanged(Editable editable) {
        // The interface's default bodies live in DefaultImpls, so each callback delegates there
        // instead of holding its own logic.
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

    public TextInputWatcher(CollectCustomerIdFragment collectCustomerIdFragment) {
        this.fragment = collectCustomerIdFragment;
    }

    @Override
    public void onTextUpdated(String text) {
        // A null text throws here, before the view model is reached.
        Intrinsics.checkParameterIsNotNull(text, "text");
        CollectCustomerIdFragment.getViewModel(this.fragment).onCustomerIdChanged(text);
    }
}

/*
 * Passes each text update from the VIN field to the owning fragment's view model. The three
 * platform TextWatcher callbacks do nothing of their own and defer to the interface defaults.
 */
package app.core;

import android.os.Bundle;
import android.text.Editable;

import kotlin.jvm.internal.Intrinsics;

/**
 * Only onTextUpdated adds behaviour; the three platform callbacks go to
 * TextUpdateWatcher.DefaultImpls.
 */
public final class VinTextWatcher implements TextUpdateWatcher {

    public final CollectVinFragment owner;
    public final Bundle args;

    public VinTextWatcher(CollectVinFragment fragment, Bundle args) {
        this.owner = fragment;
        this.args = args;
    }

    /**
     * Rejects null text, then hands the text to the owner's view model.
     */
    @Override
    public void onTextUpdated(String text) {
        Intrinsics.checkNotNullParameter(text, "text");
        // getViewModel is a static accessor on the fragment, so the watcher needs only the owner
        // reference to reach the view model.
        CollectVinFragment.getViewModel(owner).onTextUpdated(text);
    }

    @Override
    public void afterTextChanged(Editable s) {
        TextUpdateWatcher.DefaultImpls.afterTextChanged(this, s);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        TextUpdateWatcher.DefaultImpls.beforeTextChanged(this, s, start, count, after);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        TextUpdateWatcher.DefaultImpls.onTextChanged(this, s, start, before, count);
    }
}

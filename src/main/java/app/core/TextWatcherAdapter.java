package app.core;

import android.os.Bundle;
import android.text.Editable;

import kotlin.jvm.internal.Intrinsics;

/**
 * Only onTextUpdated adds behaviour; the three platform callbacks go to TextWatcher2.DefaultImpls.
 */
public final class TextWatcherAdapter implements TextWatcher2 {

    public final CollectVinFragment owner;
    public final Bundle args;

    public TextWatcherAdapter(CollectVinFragment fragment, Bundle args) {
        this.owner = fragment;
        this.args = args;
    }

    /**
     * Rejects null text, then hands the text to the owner's view model.
     */
    @Override
    public void onTextUpdated(String text) {
        Intrinsics.checkNotNullParameter(text, "text");
        CollectVinFragment.getViewModel(owner).onTextUpdated(text);
    }

    @Override
    public void afterTextChanged(Editable s) {
        TextWatcher2.DefaultImpls.afterTextChanged(this, s);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        TextWatcher2.DefaultImpls.beforeTextChanged(this, s, start, count, after);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        TextWatcher2.DefaultImpls.onTextChanged(this, s, start, before, count);
    }
}

/*
 * Forwards a Continue click to the step fragment's onContinueClicked, so one listener class serves
 * every step.
 */
package app.core;

import android.os.Bundle;
import android.view.View;

/**
 * A step's Continue button: the step decides what continuing means.
 */
public final class ContinueClickListener implements View.OnClickListener {
    public final BaseFragment fragment;
    public final Bundle savedState;

    public ContinueClickListener(BaseFragment fragment) {
        // With this constructor, savedState is null.
        this(fragment, null);
    }

    public ContinueClickListener(BaseFragment fragment, Bundle savedState) {
        this.fragment = fragment;
        this.savedState = savedState;
    }

    @Override
    public void onClick(View view) {
        this.fragment.onContinueClicked();
    }
}

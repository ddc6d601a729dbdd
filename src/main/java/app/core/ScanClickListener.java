package app.core;

import android.os.Bundle;
import android.view.View;

/**
 * A step's scan link: the step starts the scanner for its kind of barcode.
 */
public final class ScanClickListener implements View.OnClickListener {
    public final BaseFragment fragment;
    public final Bundle savedState;

    public ScanClickListener(BaseFragment fragment) {
        this(fragment, null);
    }

    public ScanClickListener(BaseFragment fragment, Bundle savedState) {
        this.fragment = fragment;
        this.savedState = savedState;
    }

    @Override
    public void onClick(View view) {
        this.fragment.onScanClicked();
    }
}

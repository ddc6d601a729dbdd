package app.core;

import androidx.lifecycle.Observer;

/**
 * The result dialog's answer: "scan again" for request 1 starts the ID card scan again.
 */
public final class DialogResultObserver implements Observer<Integer> {
    public final ScanEventHandler handler;

    public DialogResultObserver(ScanEventHandler scanEventHandler) {
        this.handler = scanEventHandler;
    }

    @Override
    public void onChanged(Integer requestCode) {
        if (requestCode != null && requestCode == 1) {
            this.handler.onChanged(new CustomerContactViewModel.ScanCustomerId());
        }
    }
}

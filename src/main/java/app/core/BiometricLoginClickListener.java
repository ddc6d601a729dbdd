package app.core;

import android.view.View;

/**
 * The quick-login button starts a quick login at once.
 */
public final class BiometricLoginClickListener implements View.OnClickListener {
    public final BiometricStateObserver observer;

    public BiometricLoginClickListener(BiometricStateObserver observer) {
        this.observer = observer;
    }

    @Override
    public final void onClick(View it) {
        new CredentialsReadAction(this.observer.viewModel).run();
    }
}

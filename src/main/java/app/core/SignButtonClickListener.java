/*
 * Handles a click by recording acceptance in the repository, calling save on it, and then
 * notifying the callback. Because of this order, onAccepted runs only after save has returned.
 */
package app.core;

import android.view.View;

import com.peltanor.chiron.repository.Repository;

public final class SignButtonClickListener implements View.OnClickListener {

    public final Repository repository;

    public final View view;

    public final SignatureCallback callback;

    @Override
    public final void onClick(View it) {
        repository.setAccepted(true);
        repository.save();
        callback.onAccepted();
    }

    public SignButtonClickListener(Repository repository, View view, SignatureCallback callback) {

        this.repository = repository;
        this.view = view;
        this.callback = callback;
    }
}

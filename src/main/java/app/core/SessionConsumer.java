package app.core;

import io.reactivex.functions.Consumer;

import com.peltanor.chiron.ui.activation.CollectInfoActivity;

/**
 * An activation runs only in a valid session: without one the host closes.
 */
public final class SessionConsumer implements Consumer<Boolean> {
    public final CollectInfoActivity activity;

    public SessionConsumer(CollectInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Boolean valid) {
        if (!valid) {
            this.activity.finish();
        }
    }
}

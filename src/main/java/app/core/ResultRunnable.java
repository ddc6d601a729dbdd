/*
 * Wraps a font callback and an error reason so the failure report can run later as a Runnable,
 * calling onFontRetrievalFailed with that reason.
 */
package app.core;

import androidx.core.content.res.ResourcesCompat;

public class ResultRunnable implements Runnable {

    public final ResourcesCompat.FontCallback callback;
    public final int errorReason;

    public ResultRunnable(ResourcesCompat.FontCallback callback, int errorReason) {
        this.callback = callback;
        this.errorReason = errorReason;
    }

    @Override
    public void run() {
        callback.onFontRetrievalFailed(errorReason);
    }
}

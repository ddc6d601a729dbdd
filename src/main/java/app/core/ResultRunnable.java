package app.core;

/**
 * Holds a failure reason so that the failure callback can be delivered later by whoever runs this
 * Runnable.
 */
public class ResultRunnable implements Runnable {

    public final FontResources.FontResultListener callback;
    public final int errorReason;

    public ResultRunnable(FontResources.FontResultListener callback, int errorReason) {
        this.callback = callback;
        this.errorReason = errorReason;
    }

    @Override
    public void run() {
        callback.onFontRetrievalFailed(errorReason);
    }
}

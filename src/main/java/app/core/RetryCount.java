package app.core;

/**
 * The largest retry count a RetryPolicy reaches; its delay stops growing there.
 */
public class RetryCount {

    public final int max;

    public RetryCount(int max) {
        this.max = max;
    }
}

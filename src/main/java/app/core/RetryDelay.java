package app.core;

/**
 * Exponential backoff: the base delay times factor to the power of the retry count, so 1000 ms with
 * factor 8 gives 1000, 8000, 64000, ...
 */
public class RetryDelay implements BackoffPolicy {

    public final long baseDelay;
    public final int factor;

    public RetryDelay(long baseDelay, int factor) {
        this.baseDelay = baseDelay;
        this.factor = factor;
    }

    @Override
    public long nextDelay(int retryCount) {
        return (long) (baseDelay * Math.pow(factor, retryCount));
    }
}

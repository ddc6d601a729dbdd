package app.core;

/**
 * Where a run of failed attempts stands: the number of failures so far, which stops at the
 * maximum retry count, and the backoff that turns it into a delay. Each state is fixed; next and
 * initial give new ones.
 */
public class RetryPolicy {

    public final BackoffPolicy backoff;
    public final RetryCount maxRetry;
    public final int retryCount;

    public RetryPolicy(BackoffPolicy backoff, RetryCount maxRetry) {
        this(backoff, maxRetry, 0);
    }

    public RetryPolicy(BackoffPolicy backoff, RetryCount maxRetry, int retryCount) {
        this.backoff = backoff;
        this.maxRetry = maxRetry;
        this.retryCount = retryCount;
    }

    /** Milliseconds to wait before the next attempt. */
    public long getDelay() {
        return backoff.nextDelay(retryCount);
    }

    /** The state after one more failure. */
    public RetryPolicy next() {
        return new RetryPolicy(backoff, maxRetry, Math.min(retryCount + 1, maxRetry.max));
    }

    /** The state before any failure. */
    public RetryPolicy initial() {
        return new RetryPolicy(backoff, maxRetry);
    }
}

package app.core;

/**
 * The delay in milliseconds before the next attempt, after retryCount failed ones.
 */
public interface BackoffPolicy {

    long nextDelay(int retryCount);
}

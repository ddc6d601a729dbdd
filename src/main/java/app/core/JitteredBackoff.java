package app.core;

import java.util.Random;

/**
 * Wraps another policy and scales each of its delays by a random factor around 1.
 */
public class JitteredBackoff implements BackoffPolicy {
    public final BackoffPolicy delegate;
    public final double jitterPercent;
    public final Random random;

    public JitteredBackoff(BackoffPolicy delegate, double jitterPercent) {
        this(delegate, jitterPercent, new Random());
    }

    public JitteredBackoff(BackoffPolicy backoffPolicy, double d, Random random) {
        // Checks run in this order, so a bad jitter is reported even when delegate or random is
        // also null. A range of 0 to 1 keeps the factor non-negative.
        if (d < 0.0d || d > 1.0d) {
            throw new IllegalArgumentException("jitterPercent must be between 0.0 and 1.0");
        } else if (backoffPolicy == null) {
            throw new NullPointerException("backoff must not be null");
        } else if (random != null) {
            this.delegate = backoffPolicy;
            this.jitterPercent = d;
            this.random = random;
        } else {
            throw new NullPointerException("random must not be null");
        }
    }

    @Override
    public long nextDelay(int retryCount) {
        // Example: a delegate delay of 1000 with jitter 0.2 gives a factor in [0.8, 1.2), so 800
        // to 1199 after the cast truncates. With jitter 1.0 the delay can be 0.
        return (long) (nextJitterFactor() * ((double) this.delegate.nextDelay(retryCount)));
    }

    // Random factor in [1 - jitterPercent, 1 + jitterPercent).
    public double nextJitterFactor() {
        double d = this.jitterPercent;
        double d2 = 1.0d - d;
        // The width is (1 + d) - (1 - d) = 2d, so at d = 0 the factor is always 1.
        return d2 + (((d + 1.0d) - d2) * this.random.nextDouble());
    }
}

/*
 * Scales each delay from a wrapped backoff policy by a fresh random factor centred on 1, so
 * repeated retries spread out rather than firing together.
 */
package app.core;

import java.util.Random;

public class JitteredBackoff implements BackoffPolicy {
    public final BackoffPolicy delegate;
    public final double jitterPercent;
    public final Random random;

    /**
     * Uses a new unseeded Random; pass a seeded Random to the other constructor to get repeatable
     * delays.
     */
    public JitteredBackoff(BackoffPolicy delegate, double jitterPercent) {
        this(delegate, jitterPercent, new Random());
    }

    public JitteredBackoff(BackoffPolicy delegate, double jitterPercent, Random random) {
        // jitterPercent is a fraction rather than a percent: 0.25 gives factors from 0.75 up to
        // just under 1.25.
        if (jitterPercent < 0.0d || jitterPercent > 1.0d) {
            throw new IllegalArgumentException("jitterPercent must be between 0.0 and 1.0");
        } else if (delegate == null) {
            throw new NullPointerException("backoff must not be null");
        } else if (random != null) {
            this.delegate = delegate;
            this.jitterPercent = jitterPercent;
            this.random = random;
        } else {
            throw new NullPointerException("random must not be null");
        }
    }

    @Override
    public long nextDelay(int retryCount) {
        // The cast truncates toward zero, e.g. a 1000 ms base delay with factor 0.8735 gives 873
        // ms.
        return (long) (nextJitterFactor() * this.delegate.nextDelay(retryCount));
    }

    // Random factor in [1 - jitterPercent, 1 + jitterPercent).
    public double nextJitterFactor() {
        double jitter = this.jitterPercent;
        double low = 1.0d - jitter;
        // The width is (1 + jitter) - (1 - jitter) = 2 jitter, so at 0 the factor is always 1.
        return low + (((jitter + 1.0d) - low) * this.random.nextDouble());
    }
}

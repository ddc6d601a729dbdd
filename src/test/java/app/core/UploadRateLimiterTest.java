/*
 * Tests UploadRateLimiter's backoff after failed uploads, and the parts it is built from.
 * RetryDelay multiplies a base delay by a factor per retry, JitteredBackoff spreads that delay by
 * a fraction using a Random, and RetryCount caps the retries. RetryBackoff keeps the last attempt
 * time and the retry state. Attempt times are in nanoseconds and delays in milliseconds.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.junit.Test;

public class UploadRateLimiterTest {

    /**
     * One millisecond in nanoseconds, the unit of attempt times.
     */
    private static final long MS = 1000000L;

    @Test
    public void failedUploadIsHeldBackUntilBackoffPassedAndSuccessResets() {
        List<Boolean> outcomes = new ArrayList<>(Arrays.asList(false, true));
        List<List<File>> sent = new ArrayList<>();
        // The uploader records each batch and returns the next queued outcome: the first upload
        // fails and the second succeeds.
        UploadRateLimiter limiter = UploadRateLimiter.create(files -> {
            sent.add(files);
            return outcomes.remove(0);
        });
        List<File> files = Arrays.asList(new File("answers-1.tap"));

        // The first call uploads, fails and returns false, and a second call inside the backoff
        // window returns false without uploading.
        assertFalse(limiter.allowUpload(files));
        assertEquals(1, sent.size());
        assertFalse(limiter.allowUpload(files));
        assertEquals(1, sent.size());

        // As if 8.8 s passed: 8 s after one failure, plus at most 10 % jitter.
        limiter.limiter.lastAttemptTime -= 8800 * MS;
        // After the success, the attempt time and retry count reset to zero.
        assertTrue(limiter.allowUpload(files));
        assertEquals(Arrays.asList(files, files), sent);
        assertEquals(0L, limiter.limiter.lastAttemptTime);
        assertEquals(0, limiter.limiter.retryState.retryCount);
    }

    @Test
    public void backoffGrowsEightfoldUpToFiveRetries() {
        RetryBackoff backoff = new RetryBackoff(new RetryPolicy(
                new JitteredBackoff(new RetryDelay(1000L, 8), 0.1, fixed(0.5)), new RetryCount(5)));
        long t = 50000 * MS;
        backoff.recordAttempt(t);
        // One nanosecond short of 8000 ms is still too early.
        assertFalse(backoff.shouldRetry(t + 8000 * MS - 1));
        assertTrue(backoff.shouldRetry(t + 8000 * MS));

        // Nine more failures, but the retry count stops at five, so the delay is 1000 × 8^5 =
        // 32,768,000 ms.
        for (int i = 0; i < 9; i++) {
            backoff.recordAttempt(t);
        }
        assertEquals(32768000L, backoff.retryState.getDelay());
    }

    @Test
    public void jitterStaysWithinItsBound() {
        BackoffPolicy base = new RetryDelay(1000L, 8);
        // A draw of 0.0 gives the lower bound 8000 × 0.9 = 7200. A draw of 0.99999 gives 8799.98,
        // truncated to 8799, just under the 8800 upper bound.
        assertEquals(7200L, new JitteredBackoff(base, 0.1, fixed(0.0)).nextDelay(1));
        assertEquals(8799L, new JitteredBackoff(base, 0.1, fixed(0.99999)).nextDelay(1));

        // A seeded Random makes the run repeatable, and 1000 draws are expected to cover more than
        // 1000 ms of the 1600 ms range.
        JitteredBackoff jittered = new JitteredBackoff(base, 0.1, new Random(17));
        long low = Long.MAX_VALUE;
        long high = 0;
        for (int i = 0; i < 1000; i++) {
            long delay = jittered.nextDelay(1);
            low = Math.min(low, delay);
            high = Math.max(high, delay);
        }
        assertTrue(low + " " + high, low >= 7200 && high < 8800 && high - low > 1000);

        // A jitter fraction above 1 is rejected.
        assertThrows(IllegalArgumentException.class, () -> new JitteredBackoff(base, 1.5));
    }

    /**
     * A Random whose nextDouble always returns the given value, which pins where in the jitter
     * range a delay falls.
     */
    private static Random fixed(double value) {
        return new Random() {
            @Override
            public double nextDouble() {
                return value;
            }
        };
    }
}

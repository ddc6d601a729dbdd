/*
 * Decides whether to upload a batch of files under a retry backoff. An upload runs only when the
 * backoff permits it at the current time. A successful upload resets the backoff, and a failed one
 * records the attempt time.
 */
package app.core;

import java.io.File;
import java.util.List;

public class UploadRateLimiter implements UploadPolicy {

	public final UploadStorage storage;
	public final RetryBackoff limiter;

	public UploadRateLimiter(UploadStorage storage, RetryBackoff limiter) {
		this.storage = storage;
		this.limiter = limiter;
	}

	@Override
	public boolean allowUpload(List<File> files) {
		boolean uploaded = false;
		// Uses the monotonic nanoTime rather than wall-clock time; the same value goes to both the
		// check and the record.
		long attemptTime = System.nanoTime();
		// When the backoff declines, nothing is uploaded and no attempt is recorded, so the call
		// returns false.
		if (limiter.shouldRetry(attemptTime)) {
			if(storage.upload(files)) {
				limiter.reset();
				uploaded = true;
			} else {
				limiter.recordAttempt(attemptTime);
			}
		}

		// True only when the upload actually ran and succeeded.
		return uploaded;
	}

	public static UploadRateLimiter create(UploadStorage storage) {
		final RetryDelay initialDelay = new RetryDelay(1000L, 8);
		final RetryCount maxRetry = new RetryCount(5);
		final RetryBackoff limiter = new RetryBackoff(new RetryPolicy(new JitteredBackoff(initialDelay, 0.1), maxRetry));
		return new UploadRateLimiter(storage, limiter);
	}
}

/*
 * Time-based retry gate: shouldRetry compares elapsed time with the policy's delay, recordAttempt
 * stamps the time and advances the policy, and reset returns to the initial policy with no
 * recorded attempt.
 */
package app.core;

public class RetryBackoff {
   public RetryPolicy retryState;
   public long lastAttemptTime;

   public boolean shouldRetry(long time) {
      long delayMs = this.retryState.getDelay();
      // The delay is scaled by 1,000,000, so times must use units a million times finer; a delay
      // of 500 needs 500,000,000 elapsed.
      long attemptTimeDelta = delayMs * 1000000L;
      return time - this.lastAttemptTime >= attemptTimeDelta;
   }

   public void recordAttempt(long time) {
      this.lastAttemptTime = time;
      this.retryState = this.retryState.next();
   }

   public RetryBackoff(RetryPolicy retryState) {
      if (retryState == null) {
         throw new NullPointerException("retryState must not be null");
      } else {
         this.retryState = retryState;
      }
   }

   public void reset() {
      this.lastAttemptTime = 0L;
      this.retryState = this.retryState.initial();
   }
}

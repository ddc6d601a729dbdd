package app.core;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Turns task completion into a blocking wait. Success, failure and cancellation each release the
 * single-count latch, and later callbacks change nothing.
 */
public final class BlockingResult<TResult> implements OnCanceledListener,
        OnFailureListener, OnSuccessListener<TResult> {
    public final CountDownLatch latch = new CountDownLatch(1);

    public BlockingResult() {
    }

    public BlockingResult(AccessMarker marker) {
        this();
    }

    @Override
    public final void onCanceled() {
        latch.countDown();
    }

    @Override
    public final void onFailure(Exception exception) {
        latch.countDown();
    }

    @Override
    public final void onSuccess(TResult result) {
        latch.countDown();
    }

    /**
     * Blocks the current thread until the task is completed.
     *
     * @throws InterruptedException if the current thread is interrupted while waiting
     *
     * @return {@code true} if task completed, {@code false} if timeout occurred
     */
    public final boolean await(long timeout, TimeUnit unit)
            throws InterruptedException {
        // Only completion is recorded. Whether the task succeeded, failed or was cancelled is not
        // kept.
        return latch.await(timeout, unit);
    }
}

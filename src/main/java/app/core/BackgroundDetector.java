package app.core;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Detects transition of the app to the background state via a delayed check.
 */
public class BackgroundDetector {

    /** Interface for objects that want to know about background state transitions. */
    public interface Listener {
        /** Called when the app transitions to the background. */
        public void onBackground();
    }

    public final ScheduledExecutorService executor;

    /**
     * Listeners are only added, never removed.
     */
    public final List<Listener> listeners = new ArrayList<Listener>();

    /**
     * Volatile so a change from another thread is seen. Disabling blocks new checks but leaves a
     * queued one in place.
     */
    public volatile boolean enabled = true;

    public final AtomicReference<ScheduledFuture<?>> scheduledFuture =
            new AtomicReference<ScheduledFuture<?>>();

    /**
     * Starts true, so scheduleDetection does nothing until cancelDetection has run at least once.
     */
    public boolean pending = true;

    public BackgroundDetector(ScheduledExecutorService executor) {
        this.executor = executor;
    }

    public static void notifyListeners(BackgroundDetector detector) {
        detector.notifyListeners();
    }

    /**
     * Listeners will be notified when this instance detects a transition from the foreground to the
     * background.
     */
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    /**
     * Schedule a check for a state transition. Call when the app may have transitioned to the
     * background.
     */
    public void scheduleDetection() {
        // Only one check at a time: pending blocks rescheduling until cancelDetection. If a future
        // is already stored, compareAndSet keeps it.
        if (enabled && pending == false) {
            pending = true;
            try {
                // The check runs 5000 ms later.
                scheduledFuture.compareAndSet(null, executor.schedule(new BackgroundCheckTask(this), 5000L,
                        TimeUnit.MILLISECONDS));
            } catch (RejectedExecutionException e) {
                // On rejection pending stays true, so later calls do nothing until
                // cancelDetection.
                Logger.get().error(
                        "Answers",
                        "Failed to schedule background detector", e);
            }
        }
    }

    /** Cancel a state transition check. */
    public void cancelDetection() {
        pending = false;
        ScheduledFuture<?> task = scheduledFuture.getAndSet(null);
        if (task != null) {
            // cancel(false) lets a check that has already started finish.
            task.cancel(false);
        }
    }

    /** Set whether detection is enabled or disabled. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final void notifyListeners() {
        for (Listener listener : listeners) {
            listener.onBackground();
        }
    }
}

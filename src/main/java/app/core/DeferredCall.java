package app.core;

/**
 * Runnable that calls runPending on the given queue each time it runs.
 */
public class DeferredCall implements Runnable {

    public final ActionQueue mSingleTask;

    public DeferredCall(ActionQueue singleTask) {
        mSingleTask = singleTask;
    }

    @Override public void run() {
        mSingleTask.runPending();
    }
}

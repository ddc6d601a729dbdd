/*
 * Runnable whose run asks the action queue to run its pending actions.
 */
package app.core;

public class DeferredCall implements Runnable {

    public final ActionQueue queue;

    public DeferredCall(ActionQueue queue) {
        this.queue = queue;
    }

    @Override public void run() {
        queue.runPending();
    }
}

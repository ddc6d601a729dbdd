/*
 * Adapts an Updater.Worker to Runnable: each run() passes the worker to Updater.Worker.runUpdate.
 */
package app.core;

public final class UpdateRunnable implements Runnable {

    public final Updater.Worker worker;

    public UpdateRunnable(Updater.Worker worker) {
        this.worker = worker;
    }

    @Override
    public final void run() {
        Updater.Worker.runUpdate(worker);
    }
}

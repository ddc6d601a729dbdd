package app.core;

import android.os.Bundle;

/**
 * Hands measurement calls to its client as tasks. Each task is stamped when it is made, so one
 * that runs later still reports the time of the call.
 */
public class AdManager {

    /**
     * The measurement client the tasks call.
     */
    public interface Client {
        void beginAdUnitExposure(String adUnitId, long timestamp);

        void setConditionalUserProperty(Bundle properties, long timestamp);
    }

    public final Client client;
    public final TimeProvider clock;

    public AdManager(Client client, TimeProvider clock) {
        this.client = client;
        this.clock = clock;
    }

    public static Client getClient(AdManager manager) {
        return manager.client;
    }

    public static Client serviceOf(AdManager manager) {
        return manager.client;
    }

    /**
     * A task stamped with the manager's current time when it is made.
     */
    public abstract class Task implements Runnable {
        public final long timestamp;

        public Task() {
            this.timestamp = clock.getCurrentTime();
        }
    }

    /**
     * A task whose work is an ad unit exposure.
     */
    public abstract class Base extends Task {
        public abstract void beginExposure();

        @Override
        public final void run() {
            beginExposure();
        }
    }
}

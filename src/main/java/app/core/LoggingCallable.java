/*
 * Runs a Callable on behalf of a TaskRunner. Any Exception it throws is logged and swallowed, and
 * null is returned in its place.
 */
package app.core;

import java.util.concurrent.Callable;

public class LoggingCallable implements Callable {
    public final Callable delegate;
    public final TaskRunner owner;

    public LoggingCallable(TaskRunner owner, Callable delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }

    @Override
    public Object call() {
        try {
            return this.delegate.call();
        } catch (Exception e) {
            // After logging, the caller cannot tell a failed call from one that returned null;
            // Errors are not caught and still propagate.
            Logger.getLogger().error("CrashlyticsCore", "Failed to execute task.", e);
            return null;
        }
    }
}

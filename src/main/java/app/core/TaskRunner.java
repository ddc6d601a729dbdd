package app.core;

/**
 * Runs the background tasks of the crash reporting code; a LoggingCallable names the runner it
 * belongs to.
 */
public class TaskRunner {
}

package app.core;

/**
 * Queue of work that is run later, all at once.
 */
public interface ActionQueue {
    void runPending();
}

package app.core;

/**
 * A wizard step as the host sees it: Back stays on a top-level step.
 */
public interface FlowFragment {
    boolean isTopLevel();
}

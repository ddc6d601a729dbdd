package app.core;

/**
 * Marks a constructor as one meant for callers inside the library; it carries nothing.
 */
public final class AccessMarker {
}

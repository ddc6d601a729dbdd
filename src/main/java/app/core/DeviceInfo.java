package app.core;

/**
 * Identifies this installation of the app.
 */
public interface DeviceInfo {

    /** The install id. */
    String getId();
}

/*
 * Declares no members of its own, so a ConfigSource is a ConnectionCallbacks under a separate
 * type.
 */
package app.core;

public interface ConfigSource extends ConnectionCallbacks {
}

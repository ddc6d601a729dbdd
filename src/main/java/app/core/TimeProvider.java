/*
 * Supplies three long time readings through an interface: current time, a monotonic time and
 * uptime.
 */
package app.core;

public interface TimeProvider {
    long getCurrentTime();
    long getMonotonicTime();
    long getUptime();
}

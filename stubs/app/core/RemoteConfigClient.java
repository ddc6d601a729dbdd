package app.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Remote Config, which the package registry does not serve. It keeps the
 * defaults the app sets and the values a fetch brought; activate makes the fetched values the
 * active ones. This stand-in has no server: fetch completes locally with the values a test or the
 * start example put in through setRemoteValue.
 */
public final class RemoteConfigClient {
    private static RemoteConfigClient instance;

    private final Map<String, Object> defaults = new HashMap<>();
    private final Map<String, Object> remote = new HashMap<>();
    private final Map<String, Object> fetched = new HashMap<>();
    private final Map<String, Object> active = new HashMap<>();

    public static synchronized RemoteConfigClient getInstance() {
        if (instance == null) {
            instance = new RemoteConfigClient();
        }
        return instance;
    }

    public synchronized void setDefaults(Map<String, ?> values) {
        this.defaults.clear();
        this.defaults.putAll(values);
    }

    /**
     * Fetch completes locally, so no fetch interval applies.
     */
    public synchronized void setConfigSettings(RemoteConfigSettings settings) {
    }

    /**
     * What the backend would answer to the next fetch.
     */
    public synchronized void setRemoteValue(String key, Object value) {
        this.remote.put(key, value);
    }

    public synchronized void fetch() {
        this.fetched.clear();
        this.fetched.putAll(this.remote);
    }

    /**
     * Returns whether the active values changed.
     */
    public synchronized boolean activate() {
        boolean changed = !this.active.equals(this.fetched);
        this.active.clear();
        this.active.putAll(this.fetched);
        return changed;
    }

    public synchronized boolean getBoolean(String key) {
        Object value = this.value(key);
        return value instanceof Boolean ? (Boolean) value : Boolean.parseBoolean(String.valueOf(value));
    }

    public synchronized String getString(String key) {
        Object value = this.value(key);
        return value == null ? "" : String.valueOf(value);
    }

    private Object value(String key) {
        return this.active.containsKey(key) ? this.active.get(key) : this.defaults.get(key);
    }
}

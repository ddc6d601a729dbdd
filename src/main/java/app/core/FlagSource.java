package app.core;

/**
 * Where flag values come from: the raw value stored under a flag's name, or null when none is.
 */
public interface FlagSource {
    Object getValue(String name);
}

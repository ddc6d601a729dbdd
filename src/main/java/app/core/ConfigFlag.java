package app.core;

/**
 * A named flag read from a FlagSource. Subclasses turn the raw value into the flag's type.
 */
public abstract class ConfigFlag {
    public final FlagSource source;
    public final String name;
    public final Object defaultValue;
    public final Object overrideValue;

    /**
     * A non-null overrideValue is returned instead of anything the source holds.
     */
    public ConfigFlag(FlagSource source, String name, Object defaultValue, Object overrideValue) {
        this.source = source;
        this.name = name;
        this.defaultValue = defaultValue;
        this.overrideValue = overrideValue;
    }

    public final String getFlagName() {
        return name;
    }

    /**
     * Turns a raw value from the source into the flag's type; null when it cannot.
     */
    public abstract Object convert(Object value);

    /**
     * The override if set; else the source's value converted; else, when the source has none or
     * it does not convert, the default.
     */
    public final Object get() {
        if (overrideValue != null) {
            return overrideValue;
        }
        Object raw = source.getValue(name);
        if (raw != null) {
            Object value = convert(raw);
            if (value != null) {
                return value;
            }
        }
        return defaultValue;
    }
}

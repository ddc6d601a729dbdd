package app.core;

/**
 * Extension schema of the lite runtime.
 */
public final class LiteExtensionSchema extends ExtensionSchema<Object> {
}

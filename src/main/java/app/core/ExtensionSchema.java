package app.core;

/**
 * Schema for the extensions of a message kind; T is the kind of extension descriptor it handles.
 */
public abstract class ExtensionSchema<T> {
}

package app.core;

/**
 * Message that can carry extensions. The type parameter refers back to the subclass.
 */
public abstract class ExtendableMessage<M extends ExtendableMessage<M>> {
}

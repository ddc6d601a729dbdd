/*
 * Holds the value class T of an extension on message type M.
 */
package app.core;

public final class ExtensionDescriptor<M extends ExtendableMessage<M>, T> {
   public Class<T> type;
}

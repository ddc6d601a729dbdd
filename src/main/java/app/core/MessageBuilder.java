package app.core;

import com.google.protobuf.MessageLite;

/**
 * Builder side of a self-typed message: BuilderType refers back to the subclass.
 */
public abstract class MessageBuilder<MessageType extends MessageLite, BuilderType extends MessageBuilder<MessageType, BuilderType>> {
}

/*
 * Base for message types paired with their own builder type, implementing MessageLite, with a
 * shared fast-path switch and a per-instance memoized size.
 */
package app.core;

import com.google.protobuf.MessageLite;

public abstract class AbstractMessage<MessageType extends AbstractMessage<MessageType, BuilderType>, BuilderType extends MessageBuilder<MessageType, BuilderType>> implements MessageLite {
   public static boolean useFastPath = false;
   public int memoizedSize = 0;
}

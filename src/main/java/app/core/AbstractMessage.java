package app.core;

public abstract class AbstractMessage<MessageType extends AbstractMessage<MessageType, BuilderType>, BuilderType extends MessageBuilder<MessageType, BuilderType>> implements ProtoMessage {
   /**
    * Static, so it is shared by every message class.
    */
   public static boolean useFastPath = false;
   public int memoizedSize = 0;
}

package app.core;

import android.os.Parcelable;

/**
 * Base of a stream of keyed blocks. A writer opens a block per key and closes it before the next;
 * a reader moves to a block by its key and reads the values in the order they were written.
 */
public abstract class KeyedBlockStream {

  // Moves to the data of the block with the given key; false if there is none.
  public abstract boolean readField(int key);

  // Starts a new block with the given key.
  public abstract void setOutputField(int key);

  // Closes the current block.
  public abstract void closeField();

  // Creates a stream for nested data, starting at the current position.
  public abstract KeyedBlockStream createSubStream();

  public abstract int readInt();

  public abstract String readString();

  public abstract byte[] readByteArray();

  public abstract <T extends Parcelable> T readParcelable();

  public abstract void writeInt(int value);

  public abstract void writeString(String value);

  public abstract void writeByteArray(byte[] bytes);

  public abstract void writeParcelable(Parcelable value);
}

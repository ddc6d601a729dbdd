package app.core;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseIntArray;

/**
 * Reads and writes keyed blocks in a Parcel. Each block starts with two ints: its size in bytes
 * including this header, then its key.
 */
public class ParcelStream extends KeyedBlockStream {

  public final String indent;

  public final Parcel parcel;

  public final int startPosition;

  public final int endPosition;

  public final SparseIntArray positions = new SparseIntArray();

  public int currentKey = -1;

  public int searchOffset = 0;

  public ParcelStream(Parcel parcel) {
    // Covers the parcel from its current position to the end of its data.
    this(parcel, parcel.dataPosition(), parcel.dataSize(), "");
  }

  public ParcelStream(Parcel parcel, int startPosition, int endPosition, String indent) {
    this.parcel = parcel;
    this.startPosition = startPosition;
    this.endPosition = endPosition;
    this.searchOffset = this.startPosition;
    this.indent = indent;
  }

  // Moves to the data of the block with the given key, if there is one.
  @Override
  public boolean readField(int key) {
    // The search only moves forward from searchOffset, so blocks must be asked for in the order
    // written; a passed block is not found again.
    int position = findBlock(key);
    if (position == -1) {
      return false;
    }
    parcel.setDataPosition(position);
    return true;
  }

  // Closes the current block and starts a new one with a size placeholder and the key.
  @Override
  public void setOutputField(int key) {
    closeField();
    currentKey = key;
    positions.put(key, parcel.dataPosition());
    // Size placeholder, filled in when the block is closed; a block from 100 to 140 gets size 40.
    writeInt(0);
    writeInt(key);
  }

  // Closes the current block by writing its size at its start.
  @Override
  public void closeField() {
    final int key = currentKey;
    // -1, before any block, leaves nothing to close.
    if (key >= 0) {
      int blockBeginPosition = positions.get(key);
      int blockEndPosition = parcel.dataPosition();
      // write the block size at its start, then return to its end
      parcel.setDataPosition(blockBeginPosition);
      parcel.writeInt(blockEndPosition - blockBeginPosition);
      parcel.setDataPosition(blockEndPosition);
    }
  }

  // Creates a stream for nested data, starting at the current position.
  @Override
  public KeyedBlockStream createSubStream() {
    // Once a block has been found, the nested stream ends where the next block begins; otherwise
    // it ends at this stream's end.
    return new ParcelStream(parcel, parcel.dataPosition(),
        this.searchOffset == startPosition ? endPosition : this.searchOffset, indent + "  ");
  }

  public final int findBlock(int key) {
    /*
     * Walks the blocks from the search offset on and returns the data
     * position after the header of the block with the given key, or -1.
     */
    while (this.searchOffset < endPosition) {
      parcel.setDataPosition(this.searchOffset);
      // each block starts with its size and its key
      int blockSize = parcel.readInt();
      int blockKey = parcel.readInt();
      // searchOffset moves past the whole block whether or not the key matches.
      this.searchOffset += blockSize;
      if (blockKey == key) {
        return parcel.dataPosition();
      }
    }
    return -1;
  }

  @Override
  public int readInt() {
    return parcel.readInt();
  }

  @Override
  public String readString() {
    return parcel.readString();
  }

  // Reads a length-prefixed byte array; a negative length stands for null.
  @Override
  public byte[] readByteArray() {
    final int length = parcel.readInt();
    if (length < 0) {
      return null;
    }
    final byte[] bytes = new byte[length];
    parcel.readByteArray(bytes);
    return bytes;
  }

  @Override
  public <T extends android.os.Parcelable> T readParcelable() {
    return parcel.readParcelable(ParcelStream.class.getClassLoader());
  }

  @Override
  public void writeInt(int value) {
    parcel.writeInt(value);
  }

  @Override
  public void writeString(String value) {
    parcel.writeString(value);
  }

  // Writes a length-prefixed byte array; null is written as length -1.
  @Override
  public void writeByteArray(byte[] bytes) {
    if (bytes != null) {
      parcel.writeInt(bytes.length);
      parcel.writeByteArray(bytes);
    } else {
      parcel.writeInt(-1);
    }
  }

  @Override
  public void writeParcelable(android.os.Parcelable value) {
    parcel.writeParcelable(value, 0);
  }
}

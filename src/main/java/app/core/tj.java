package app.core;

import android.os.Parcelable;

/**
 * Base of a stream of keyed blocks. A writer opens a block per key and closes it before the next;
 * a reader moves to a block by its key and reads the values in the order they were written.
 */
public abstract class tj {

  // Moves to the data of the block with the given key; false if there is none.
  public abstract boolean a(int key);

  // Starts a new block with the given key.
  public abstract void b(int key);

  // Closes the current block.
  public abstract void a();

  // Creates a stream for nested data, starting at the current position.
  public abstract tj b();

  public abstract int e();

  public abstract String g();

  public abstract byte[] d();

  public abstract <T extends Parcelable> T f();

  public abstract void c(int value);

  public abstract void a(String value);

  public abstract void a(byte[] bytes);

  public abstract void a(Parcelable value);
}

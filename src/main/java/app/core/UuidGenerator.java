/*
 * Builds an id string from ten bytes: seconds since the epoch (4 bytes), the millisecond remainder
 * (2), a process-wide counter (2) and the process id (2). The bytes are rendered as hex and
 * grouped 12-4-4, then followed by the first 12 hex characters of a hash of the device id, all
 * upper-cased. The slices 0–12, 12–16 and 16–20 line up with the time, counter and pid bytes when
 * each byte becomes two hex characters. The device-id hash must be at least 12 characters long.
 */
package app.core;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

public class UuidGenerator {
  /**
   * This instance's id, set once at construction and returned by toString.
   */
  public String uuid;
  /**
   * Shared by all instances, so ids made within one second differ in bytes 6–7. Those bytes repeat
   * after 65536 increments, because only the low 16 bits are kept.
   */
  public static final AtomicLong sequence = new AtomicLong(0);

  public UuidGenerator(DeviceInfo deviceInfo) {
    byte[] bytes = new byte[10];
    writeTimestamp(bytes);
    writeSequence(bytes);
    writeProcessId(bytes);

    String idHash = HexUtil.hashHex(deviceInfo.getId());
    String hex = HexUtil.toHex(bytes);
    uuid = String.format(Locale.US, "%s-%s-%s-%s", hex.substring(0, 12), hex.substring(12, 16), hex.subSequence(16, 20), idHash.substring(0, 12)).toUpperCase(Locale.US);
  }

  public final void writeProcessId(byte[] bytes) {
    // The cast keeps only the low 16 bits of the pid.
    byte[] pidBytes = toShortBytes((short) android.os.Process.myPid());
    bytes[8] = pidBytes[0];
    bytes[9] = pidBytes[1];
  }

  public final void writeSequence(byte[] bytes) {
    // incrementAndGet makes the first id use 1, which becomes bytes 00 01.
    byte[] sequenceBytes = toShortBytes(sequence.incrementAndGet());
    bytes[6] = sequenceBytes[0];
    bytes[7] = sequenceBytes[1];
  }

  public final void writeTimestamp(byte[] bytes) {
    long millis = (new Date()).getTime();
    // For example, 1700000000123 ms splits into 1700000000 seconds and a remainder of 123, which
    // always fits in the 2-byte slot.
    long seconds = millis / 1000L;
    millis %= 1000L;
    byte[] timeBytes = toIntBytes(seconds);
    bytes[0] = timeBytes[0];
    bytes[1] = timeBytes[1];
    bytes[2] = timeBytes[2];
    bytes[3] = timeBytes[3];
    timeBytes = toShortBytes(millis);
    bytes[4] = timeBytes[0];
    bytes[5] = timeBytes[1];
  }

  @Override
  public String toString() {
    return uuid;
  }

  /**
   * Keeps the low 16 bits and writes them in ByteBuffer's default big-endian order, so 0x1234
   * becomes {0x12, 0x34} and 65537 becomes {0x00, 0x01}.
   */
  public static byte[] toShortBytes(long value) {
    ByteBuffer buffer = ByteBuffer.allocate(2);
    buffer.putShort((short) value);
    buffer.order(ByteOrder.BIG_ENDIAN);
    buffer.position(0);
    return buffer.array();
  }

  /**
   * Keeps the low 32 bits, big-endian, so epoch seconds stay exact while they fit in an int.
   */
  public static byte[] toIntBytes(long value) {
    ByteBuffer buffer = ByteBuffer.allocate(4);
    buffer.putInt((int)value);
    buffer.order(ByteOrder.BIG_ENDIAN);
    buffer.position(0);
    return buffer.array();
  }
}

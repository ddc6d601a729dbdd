package app.core;

/**
 * Holds certificate bytes; subclasses say how the full bytes are got.
 */
public abstract class ByteArrayBase {
    /**
     * The bytes this holder was made with.
     */
    public final byte[] bytes;

    public ByteArrayBase(byte[] bytes) {
        this.bytes = bytes;
    }

    /**
     * Returns the certificate bytes.
     */
    public abstract byte[] getBytes();
}

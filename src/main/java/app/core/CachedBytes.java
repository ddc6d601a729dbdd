package app.core;

import java.lang.ref.WeakReference;

/**
 * Bytes are recomputed whenever the collector has cleared the weak reference, so computeBytes may
 * run more than once per instance.
 */
public abstract class CachedBytes extends ByteArrayBase {

    /**
     * A shared reference that always reads null, so the first getBytes call always computes.
     */
    public static final WeakReference<byte[]> EMPTY_REF
            = new WeakReference<byte[]>(null);

    public WeakReference<byte[]> cachedBytes
            = CachedBytes.EMPTY_REF;

    public CachedBytes(byte[] bytes) {
        super(bytes);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final byte[] getBytes() {
        // Locking keeps two threads from computing and storing at the same time.
        synchronized (this) {
            byte[] result = cachedBytes.get();

            if (result == null) {
                result = computeBytes();
                cachedBytes = new WeakReference<byte[]>(result);
            }

            return result;
        }
    }

    /**
     * Computes the bytes that {@link #getBytes()} holds through a weak reference.
     *
     * @return the computed bytes for this instance
     */
    public abstract byte[] computeBytes();
}

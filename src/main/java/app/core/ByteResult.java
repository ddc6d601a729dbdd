package app.core;

/**
 * A finished result made of bytes.
 */
public interface ByteResult {
}

package app.core;

/**
 * A request whose result is awaited.
 */
public interface Request {
}

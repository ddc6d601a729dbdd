package app.core;

/**
 * Result of a request, carrying a value of type T.
 */
public interface RequestResult<T> {
}

package app.core;

/**
 * Something an ItemMatcher can select.
 */
public interface Item {
}

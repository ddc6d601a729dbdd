package app.core;

/**
 * Marks a parser of HTTP content of one content type.
 */
public interface ContentParser {
}

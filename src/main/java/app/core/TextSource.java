/*
 * Single-method contract for anything that can supply its current text as a CharSequence.
 */
package app.core;

public interface TextSource {
    CharSequence getText();
}

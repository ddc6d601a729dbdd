/*
 * Single-method contract mapping one untyped value to another.
 */
package app.core;

public interface Transformer {
   Object transform(Object value);
}

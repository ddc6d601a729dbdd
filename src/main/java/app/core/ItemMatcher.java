/*
 * Predicate that decides whether a given Item meets some matching condition.
 */
package app.core;

public interface ItemMatcher
{
  boolean matches(Item item);
}

/*
 * Empty base type whose parameter T is bounded by SelfBound itself.
 */
package app.core;

public abstract class SelfBound<T extends SelfBound> {
}

/*
 * Single-method contract for anything whose nested scrolling can be halted on request.
 */
package app.core;

public interface NestedScrollStoppable {
    void stopNestedScroll();
}

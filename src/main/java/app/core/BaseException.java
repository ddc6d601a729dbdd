/*
 * A checked exception that carries only its message to Exception.
 */
package app.core;

public class BaseException extends Exception {
    public BaseException(String message) {
        super(message);
    }
}

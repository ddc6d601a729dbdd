/*
 * Unchecked Android runtime exception that carries only a message and passes it straight to its
 * parent.
 */
package app.core;

import android.util.AndroidRuntimeException;

public final class AppRuntimeException extends AndroidRuntimeException {
   public AppRuntimeException(String message) {
      super(message);
   }
}

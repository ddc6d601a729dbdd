/*
 * Adapts CrashHandler's uncaught-exception listener to a Callback, passing each uncaught exception
 * on with its settings provider, thread and send-all flag unchanged.
 */
package app.core;

public class CrashHandlerAdapter implements CrashHandler.UncaughtListener {
   public final Callback delegate;

   public CrashHandlerAdapter(Callback delegate) {
      this.delegate = delegate;
   }

   @Override
   public void onUncaughtException(CrashHandler.SettingsProvider settingsProvider, Thread thread, Throwable e, boolean sendAll) {
      this.delegate.handleUncaughtException(settingsProvider, thread, e, sendAll);
   }
}

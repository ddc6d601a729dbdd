package app.core;

/**
 * Passes all four arguments to the callback unchanged.
 */
public class CrashHandlerAdapter implements CrashHandler.UncaughtListener {
   public final Callback delegate;

   public CrashHandlerAdapter(Callback delegate) {
      this.delegate = delegate;
   }

   @Override
   public void onUncaughtException(CrashHandler.SettingsProvider reportContext, Thread thread, Throwable e, boolean flag) {
      this.delegate.handleUncaughtException(reportContext, thread, e, flag);
   }
}

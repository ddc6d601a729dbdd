package app.core;

/**
 * Passes all four arguments to the callback unchanged.
 */
public class CrashHandlerAdapter implements ExceptionHandler.UncaughtExceptionListener {
   public final Callback delegate;

   public CrashHandlerAdapter(Callback delegate) {
      this.delegate = delegate;
   }

   @Override
   public void onUncaughtException(ExceptionHandler.ReportContext reportContext, Thread thread, Throwable e, boolean flag) {
      this.delegate.handleUncaughtException(reportContext, thread, e, flag);
   }
}

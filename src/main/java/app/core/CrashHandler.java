/*
 * Handles uncaught exceptions by first giving the thread, the throwable, a settings provider and
 * the sendAll flag to a listener, then always passing the crash on to the wrapped default handler.
 * The handling flag is true while this runs, and isHandling exposes it to other code.
 */
package app.core;

import java.util.concurrent.atomic.AtomicBoolean;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public final UncaughtListener listener;
    public final SettingsProvider settingsProvider;
    public final boolean sendAll;
    public final Thread.UncaughtExceptionHandler defaultHandler;
    public final AtomicBoolean handling = new AtomicBoolean(false);

    public CrashHandler(
            UncaughtListener listener,
            SettingsProvider settingsProvider,
            boolean sendAll,
            Thread.UncaughtExceptionHandler defaultHandler) {
        this.listener = listener;
        this.settingsProvider = settingsProvider;
        this.sendAll = sendAll;
        this.defaultHandler = defaultHandler;
    }

    public boolean isHandling() {
        return handling.get();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The flag is set before the listener runs, so isHandling already reports true during
        // listener work.
        handling.set(true);
        try {
            listener.onUncaughtException(settingsProvider, thread, ex, sendAll);
        } catch (Exception e) {
            Logger.getLogger().error("CrashlyticsCore", "An error occurred in the uncaught exception handler", e);
        } finally {
            Logger.getLogger().d("CrashlyticsCore", "Crashlytics completed exception processing. Invoking default exception handler.");
            // This sits in finally so the default handler runs even when the listener fails.
            defaultHandler.uncaughtException(thread, ex);
            // The flag is cleared only after the default handler returns.
            handling.set(false);
        }
    }

    interface UncaughtListener {
        void onUncaughtException(SettingsProvider settingsProvider, Thread thread, Throwable ex, boolean sendAll);
    }

    interface SettingsProvider {
        SettingsModel getSettings();
    }
}

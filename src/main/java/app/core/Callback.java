package app.core;

import java.io.IOException;

/**
 * The crash controller: a crash listener passes each uncaught exception on to it, and write
 * listeners write the parts of its session reports.
 */
public interface Callback {

    void handleUncaughtException(CrashHandler.SettingsProvider reportContext, Thread thread, Throwable ex, boolean flag);

    interface WriteListener {
        void write(Sink in) throws IOException;
    }
}

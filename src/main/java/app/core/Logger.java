package app.core;

import android.util.Log;

/**
 * The one logger of the crash reporting code: messages go to the Android log under the tag given
 * with each call.
 */
public class Logger {

    public static final Logger instance = new Logger();

    public static Logger getLogger() {
        return instance;
    }

    public static Logger get() {
        return instance;
    }

    public void d(String tag, String message) {
        Log.d(tag, message);
    }

    public void error(String tag, String message, Throwable t) {
        Log.e(tag, message, t);
    }
}

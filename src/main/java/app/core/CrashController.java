package app.core;

import java.io.IOException;

/**
 * The crash controller as the report writers see it: write listeners write the parts of its
 * reports.
 */
public interface CrashController {

    interface WriteListener {
        void writeTo(ReportOutput output) throws IOException;
    }
}

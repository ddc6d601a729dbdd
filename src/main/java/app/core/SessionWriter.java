package app.core;

import java.io.IOException;

/**
 * Writes the operating system part of a session report.
 */
public final class SessionWriter {

    private SessionWriter() {
    }

    public static void writeOsInfo(Sink out, String release, String codename, boolean verbose) throws IOException {
        out.writeField("release", release);
        out.writeField("codename", codename);
        out.writeField("verbose", verbose);
    }
}

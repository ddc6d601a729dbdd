package app.core;

import java.io.IOException;

/**
 * Writes the user part of a report: id, name and details.
 */
public final class ReportWriter {

    private ReportWriter() {
    }

    public static void write(ReportOutput out, String id, String name, String details) throws IOException {
        out.writeField("id", id);
        out.writeField("name", name);
        out.writeField("details", details);
    }
}

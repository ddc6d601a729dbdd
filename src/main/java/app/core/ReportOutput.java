package app.core;

import java.io.Writer;

/**
 * The output a CrashController.WriteListener writes to: a Sink under the name its writers use.
 */
public class ReportOutput extends Sink {

    public ReportOutput(Writer out) {
        super(out);
    }
}

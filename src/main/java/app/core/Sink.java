package app.core;

import java.io.IOException;
import java.io.Writer;

/**
 * Output of a crash report: each field goes to the writer as one "name=value" line, in the order
 * the fields are written.
 */
public class Sink {

    public final Writer out;

    public Sink(Writer out) {
        this.out = out;
    }

    public void writeField(String name, Object value) throws IOException {
        out.write(name + "=" + value + "\n");
    }
}

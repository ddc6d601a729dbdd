/*
 * Each method forwards one call to the wrapped Gson JsonWriter and rethrows its checked
 * IOException unchecked, so callers need no throws clause. Set strictness and indent first, then
 * write tokens in JSON order: beginObject pairs with endObject, beginArray with endArray, and
 * inside an object each name comes before its value. The Gson writer checks that order itself and
 * throws IllegalStateException on a misplaced token, which passes through here untouched.
 */
package app.core;

import com.google.gson.Strictness;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.Writer;

/**
 * Writes JSON tokens to a Writer through a Gson writer. A failed write throws
 * UncheckedIOException carrying the IOException.
 */
public final class BufferedWriterAdapter {
    public final com.google.gson.stream.JsonWriter writer;

    public BufferedWriterAdapter(Writer out) {
        this.writer = new com.google.gson.stream.JsonWriter(out);
    }

    public void setLenient(boolean lenient) {
        // false selects LEGACY_STRICT, the writer's default, not STRICT; lenient mode lets
        // non-finite numbers through.
        this.writer.setStrictness(lenient ? Strictness.LENIENT : Strictness.LEGACY_STRICT);
    }

    public void setIndent(String indent) {
        // An empty indent writes compact JSON; an indent of two spaces puts each nested element on
        // its own line, two spaces deeper per level.
        this.writer.setIndent(indent);
    }

    public void flush() {
        try {
            this.writer.flush();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void name(String name) {
        try {
            // A second name with no value written between them throws IllegalStateException.
            this.writer.name(name);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void beginObject() {
        try {
            this.writer.beginObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void endObject() {
        try {
            this.writer.endObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void beginArray() {
        try {
            this.writer.beginArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void endArray() {
        try {
            this.writer.endArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void nullValue() {
        try {
            this.writer.nullValue();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void value(boolean value) {
        try {
            this.writer.value(value);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void value(long value) {
        try {
            this.writer.value(value);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void value(double value) {
        // Only IOException is caught, so NaN or an infinity throws IllegalArgumentException unless
        // the writer is lenient.
        try {
            this.writer.value(value);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void value(float value) {
        try {
            this.writer.value(value);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void value(Number value) {
        try {
            this.writer.value(value);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void value(String value) {
        try {
            // A null string is written as a JSON null.
            this.writer.value(value);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}

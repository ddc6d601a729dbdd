/*
 * Writes one object through the codec's shared writer and compares the exact UTF-8 output,
 * covering float, big integer, NaN, non-ASCII string, null and boolean values.
 */
package app.core;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class JsonCodecTest {

    @Test
    public void writesJson() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        JsonWriter writer = JsonCodec.getInstance().createWriter(out, StandardCharsets.UTF_8);
        writer.writeStartObject();
        writer.writeFieldName("n");
        // A float 1.1 must be written as 1.1, not as the longer digits of the widened double.
        writer.writeNumber(1.1f);
        writer.writeFieldName("a");
        writer.writeStartArray();
        // A BigInteger beyond long range is written in full and NaN as the bare token NaN. The é
        // is written as raw UTF-8 instead of an escape, and no spaces appear between tokens.
        writer.writeNumber(new BigInteger("12345678901234567890"));
        writer.writeNumber(Double.NaN);
        writer.writeString("x\u00e9");
        writer.writeNull();
        writer.writeBoolean(true);
        writer.writeEndArray();
        writer.writeEndObject();
        // The writer is flushed before the stream is read, so no output is left buffered.
        writer.flush();
        assertEquals("{\"n\":1.1,\"a\":[12345678901234567890,NaN,\"x\u00e9\",null,true]}", out.toString("UTF-8"));
    }
}

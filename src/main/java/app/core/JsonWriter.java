package app.core;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Writes a JSON document one token at a time: names, values and the starts and ends of objects
 * and arrays.
 */
public abstract class JsonWriter {

    public abstract void flush();

    public abstract void writeFieldName(String name);

    public abstract void writeStartObject();

    public abstract void writeEndObject();

    public abstract void writeStartArray();

    public abstract void writeEndArray();

    public abstract void enablePrettyPrint();

    public abstract void writeBoolean(boolean value);

    public abstract void writeNull();

    public abstract void writeNumber(int value);

    public abstract void writeNumber(long value);

    public abstract void writeNumber(BigInteger value);

    public abstract void writeNumber(double value);

    public abstract void writeNumber(float value);

    public abstract void writeNumber(BigDecimal value);

    public abstract void writeString(String value);
}

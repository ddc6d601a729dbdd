/*
 * Implements JsonWriter by forwarding each call one-to-one to a wrapped streaming writer. Field
 * names, object and array brackets, booleans, nulls, strings and every number type pass straight
 * through. The constructor switches the writer to lenient mode, and pretty printing sets a
 * two-space indent. Nothing here checks the order of names, values and brackets, so keeping it
 * valid is the caller's job.
 */
package app.core;

import java.math.BigDecimal;
import java.math.BigInteger;

public final class JsonWriterAdapter extends JsonWriter {
  public final JsonCodec codec;
  public final BufferedWriterAdapter writer;

  public JsonWriterAdapter(JsonCodec codec, BufferedWriterAdapter writer) {
    this.codec = codec;
    this.writer = writer;
    // Lenient mode is set once, before any value can be written, so it covers the whole output.
    writer.setLenient(true);
  }
  
  @Override
  public final void flush() {
    this.writer.flush();
  }
  
  @Override
  public final void writeFieldName(String name) {
    // Every name must be followed by a value or by an opening bracket; the wrapped writer, not
    // this class, enforces that.
    this.writer.name(name);
  }
  
  @Override
  public final void writeStartObject() {
    this.writer.beginObject();
  }
  
  @Override
  public final void writeEndObject() {
    this.writer.endObject();
  }
  
  @Override
  public final void writeStartArray() {
    this.writer.beginArray();
  }
  
  @Override
  public final void writeEndArray() {
    this.writer.endArray();
  }
  
  @Override
  public final void enablePrettyPrint() {
    // The indent only affects what is written after this call, so enable it before writing the
    // first token.
    this.writer.setIndent("  ");
  }
  
  @Override
  public final void writeBoolean(boolean value) {
    this.writer.value(value);
  }
  
  @Override
  public final void writeNull() {
    this.writer.nullValue();
  }
  
  @Override
  public final void writeNumber(int value) {
    this.writer.value(value);
  }
  
  @Override
  public final void writeNumber(long value) {
    this.writer.value(value);
  }
  
  @Override
  public final void writeNumber(BigInteger value) {
    this.writer.value(value);
  }
  
  @Override
  public final void writeNumber(double value) {
    this.writer.value(value);
  }
  
  @Override
  public final void writeNumber(float value) {
    this.writer.value(value);
  }
  
  @Override
  public final void writeNumber(BigDecimal value) {
    this.writer.value(value);
  }
  
  @Override
  public final void writeString(String value) {
    this.writer.value(value);
  }
}

/*
 * Turns a DocusignEnvelope into a JSON object with the keys url, redirect_url and envelope_id, and
 * turns such an object back into an envelope. The constructor builds a key-matching table and a
 * String adapter once. fromJson walks the object's keys and reads each known value through that
 * String adapter into a local. It builds the envelope only after the object is closed and all
 * three values are present. toJson writes the same three keys in a fixed order.
 */
package com.peltanor.chiron.network.model;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import kotlin.jvm.internal.Intrinsics;
import java.io.IOException;
import java.util.Collections;
import java.util.Objects;

public final class DocusignEnvelopeJsonAdapter extends JsonAdapter<DocusignEnvelope> {
  public final JsonReader.Options options;

  public final JsonAdapter<String> stringAdapter;

  public DocusignEnvelopeJsonAdapter(Moshi moshi) {
    Intrinsics.checkParameterIsNotNull(moshi, "moshi");
    // The order of these names fixes the indexes selectName returns: url is 0, redirect_url is 1
    // and envelope_id is 2, so the branches in fromJson must follow it.
    JsonReader.Options of = JsonReader.Options.of("url", "redirect_url", "envelope_id");
    Intrinsics.checkExpressionValueIsNotNull(of, "JsonReader.Options.of(\"u\u2026rect_url\", \"envelope_id\")");
    this.options = of;
    JsonAdapter<String> adapter = moshi.adapter(String.class, Collections.emptySet(), "url");
    Intrinsics.checkExpressionValueIsNotNull(adapter, "moshi.adapter<String>(St\u2026ctions.emptySet(), \"url\")");
    this.stringAdapter = adapter;
  }

  @Override
  public DocusignEnvelope fromJson(JsonReader reader) throws IOException {
    Intrinsics.checkParameterIsNotNull(reader, "reader");
    reader.beginObject();
    String str = null;
    String str2 = null;
    String str3 = null;
    while (reader.hasNext()) {
      // A result of -1 means the key is not in the table; a key that appears twice is read twice
      // and the later value wins.
      int selectName = reader.selectName(this.options);
      if (selectName != -1) {
        if (selectName != 0) {
          if (selectName != 1) {
            if (selectName == 2) {
              str3 = this.stringAdapter.fromJson(reader);
              if (str3 == null) {
                throw new JsonDataException("Non-null value 'envelopeId' was null at " + reader.getPath());
              }
            }
          } else {
            str2 = this.stringAdapter.fromJson(reader);
            if (str2 == null) {
              throw new JsonDataException("Non-null value 'redirectUrl' was null at " + reader.getPath());
            }
          }
        } else {
          str = this.stringAdapter.fromJson(reader);
          if (str == null) {
            throw new JsonDataException("Non-null value 'url' was null at " + reader.getPath());
          }
        }
      } else {
        // Unknown keys are skipped along with their values, so extra fields in the input do not
        // fail the parse.
        reader.skipName();
        reader.skipValue();
      }
    }
    reader.endObject();
    // Missing keys are checked only after endObject, in the order url, redirectUrl, envelopeId, so
    // the error names the first one absent; an explicit JSON null has already failed inside the
    // loop.
    if (str == null) {
      throw new JsonDataException("Required property 'url' missing at " + reader.getPath());
    } else if (str2 == null) {
      throw new JsonDataException("Required property 'redirectUrl' missing at " + reader.getPath());
    } else if (str3 != null) {
      return new DocusignEnvelope(str, str2, str3);
    } else {
      throw new JsonDataException("Required property 'envelopeId' missing at " + reader.getPath());
    }
  }

  @Override
  public void toJson(JsonWriter writer, DocusignEnvelope envelope) throws IOException {
    Intrinsics.checkParameterIsNotNull(writer, "writer");
    Objects.requireNonNull(envelope, "value was null! Wrap in .nullSafe() to write nullable values.");
    writer.beginObject();
    writer.name("url");
    this.stringAdapter.toJson(writer, envelope.getUrl());
    writer.name("redirect_url");
    this.stringAdapter.toJson(writer, envelope.getRedirectUrl());
    writer.name("envelope_id");
    this.stringAdapter.toJson(writer, envelope.getEnvelopeId());
    writer.endObject();
  }

  @Override
  public String toString() {
    return "GeneratedJsonAdapter(DocusignEnvelope)";
  }
}

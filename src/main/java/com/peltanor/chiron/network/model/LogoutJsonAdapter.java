/*
 * Reads and writes Logout as a JSON object holding one key, access_token. fromJson scans every key
 * of the object, keeps the access_token value read through a String adapter and skips all others.
 * It builds the Logout only once the object is closed. toJson writes that single key.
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

public final class LogoutJsonAdapter extends JsonAdapter<Logout> {
  public final JsonReader.Options options;

  public final JsonAdapter<String> stringAdapter;

  public LogoutJsonAdapter(Moshi moshi) {
    Intrinsics.checkParameterIsNotNull(moshi, "moshi");
    // Only index 0 exists in this table, so selectName returns either 0 or -1.
    JsonReader.Options of = JsonReader.Options.of("access_token");
    Intrinsics.checkExpressionValueIsNotNull(of, "JsonReader.Options.of(\"access_token\")");
    this.options = of;
    JsonAdapter<String> adapter = moshi.adapter(String.class, Collections.emptySet(), "accessToken");
    Intrinsics.checkExpressionValueIsNotNull(adapter, "moshi.adapter<String>(St\u2026mptySet(), \"accessToken\")");
    this.stringAdapter = adapter;
  }

  @Override
  public Logout fromJson(JsonReader reader) throws IOException {
    Intrinsics.checkParameterIsNotNull(reader, "reader");
    reader.beginObject();
    String str = null;
    while (reader.hasNext()) {
      int selectName = reader.selectName(this.options);
      if (selectName != -1) {
        if (selectName == 0) {
          // A JSON null here throws at once and names the path, rather than being treated as
          // absent.
          str = this.stringAdapter.fromJson(reader);
          if (str == null) {
            throw new JsonDataException("Non-null value 'accessToken' was null at " + reader.getPath());
          }
        }
      } else {
        // Skipping both the name and the value keeps the reader positioned at the next key.
        reader.skipName();
        reader.skipValue();
      }
    }
    reader.endObject();
    // An object with no access_token, such as {}, falls through to the exception below.
    if (str != null) {
      return new Logout(str);
    }
    throw new JsonDataException("Required property 'accessToken' missing at " + reader.getPath());
  }

  @Override
  public void toJson(JsonWriter writer, Logout logout) throws IOException {
    Intrinsics.checkParameterIsNotNull(writer, "writer");
    // A null Logout throws NullPointerException before the object is opened.
    Objects.requireNonNull(logout, "value was null! Wrap in .nullSafe() to write nullable values.");
    writer.beginObject();
    writer.name("access_token");
    this.stringAdapter.toJson(writer, logout.getAccessToken());
    writer.endObject();
  }

  @Override
  public String toString() {
    return "GeneratedJsonAdapter(Logout)";
  }
}

/*
 * Reads and writes Login as a JSON object with the keys username and password. fromJson matches
 * each key against the option table built in the constructor and reads values through one shared
 * String adapter. It skips keys it does not know and constructs the Login only after the object
 * closes with both values set. toJson writes username, then password.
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

public final class LoginJsonAdapter extends JsonAdapter<Login> {
  public final JsonReader.Options options;

  public final JsonAdapter<String> stringAdapter;

  public LoginJsonAdapter(Moshi moshi) {
    Intrinsics.checkParameterIsNotNull(moshi, "moshi");
    // Index 0 is username and index 1 is password; the branches in fromJson depend on this order.
    JsonReader.Options of = JsonReader.Options.of("username", "password");
    Intrinsics.checkExpressionValueIsNotNull(of, "JsonReader.Options.of(\"username\", \"password\")");
    this.options = of;
    JsonAdapter<String> adapter = moshi.adapter(String.class, Collections.emptySet(), "username");
    Intrinsics.checkExpressionValueIsNotNull(adapter, "moshi.adapter<String>(St\u2026s.emptySet(), \"username\")");
    this.stringAdapter = adapter;
  }

  @Override
  public Login fromJson(JsonReader reader) throws IOException {
    Intrinsics.checkParameterIsNotNull(reader, "reader");
    reader.beginObject();
    String str = null;
    String str2 = null;
    while (reader.hasNext()) {
      int selectName = reader.selectName(this.options);
      // An explicit null for either key fails at once with the reader's path; a repeated key
      // overwrites the earlier value.
      if (selectName != -1) {
        if (selectName != 0) {
          if (selectName == 1) {
            str2 = this.stringAdapter.fromJson(reader);
            if (str2 == null) {
              throw new JsonDataException("Non-null value 'password' was null at " + reader.getPath());
            }
          }
        } else {
          str = this.stringAdapter.fromJson(reader);
          if (str == null) {
            throw new JsonDataException("Non-null value 'username' was null at " + reader.getPath());
          }
        }
      } else {
        // Unknown keys are consumed name and value together, so the loop stays aligned with the
        // next key.
        reader.skipName();
        reader.skipValue();
      }
    }
    reader.endObject();
    // Absence is checked after endObject, username first, so input lacking both keys reports only
    // username.
    if (str == null) {
      throw new JsonDataException("Required property 'username' missing at " + reader.getPath());
    } else if (str2 != null) {
      return new Login(str, str2);
    } else {
      throw new JsonDataException("Required property 'password' missing at " + reader.getPath());
    }
  }

  @Override
  public void toJson(JsonWriter writer, Login login) throws IOException {
    Intrinsics.checkParameterIsNotNull(writer, "writer");
    // A null Login throws NullPointerException before anything is written.
    Objects.requireNonNull(login, "value was null! Wrap in .nullSafe() to write nullable values.");
    writer.beginObject();
    writer.name("username");
    this.stringAdapter.toJson(writer, login.getUsername());
    writer.name("password");
    this.stringAdapter.toJson(writer, login.getPassword());
    writer.endObject();
  }

  @Override
  public String toString() {
    return "GeneratedJsonAdapter(Login)";
  }
}

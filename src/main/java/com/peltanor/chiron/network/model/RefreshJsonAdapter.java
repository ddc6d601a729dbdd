/*
 * Moshi adapter mapping Refresh to and from the one-key JSON object {"refresh_token": "..."}. The
 * constructor builds the key table and a String adapter. toJson writes that single key. fromJson
 * ignores any other key and fails when the token is JSON null or absent.
 */
package com.peltanor.chiron.network.model;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import java.io.IOException;
import java.util.Collections;
import kotlin.jvm.internal.Intrinsics;

public final class RefreshJsonAdapter extends JsonAdapter<Refresh> {
   /**
    * Holds the one name, so selectName returns 0 for "refresh_token" and -1 for any other key.
    */
   public final JsonReader.Options options;
   public final JsonAdapter<String> stringAdapter;

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder(34);
      builder.append("GeneratedJsonAdapter");
      builder.append("(");
      builder.append("Refresh");
      builder.append(")");
      return builder.toString();
   }

   public RefreshJsonAdapter(Moshi moshi) {
      Intrinsics.checkParameterIsNotNull(moshi, "moshi");
      JsonReader.Options options = JsonReader.Options.of("refresh_token");
      Intrinsics.checkExpressionValueIsNotNull(options, "JsonReader.Options.of(\"refresh_token\")");
      this.options = options;
      JsonAdapter adapter = moshi.adapter(String.class, Collections.emptySet(), "refreshToken");
      Intrinsics.checkExpressionValueIsNotNull(adapter, "moshi.adapter<String>(St…ptySet(), \"refreshToken\")");
      this.stringAdapter = adapter;
   }

   @Override
   public void toJson(JsonWriter writer, Refresh value) throws IOException {
      Intrinsics.checkParameterIsNotNull(writer, "writer");
      // A null Refresh throws NullPointerException rather than writing JSON null; wrap the adapter
      // with nullSafe() where null must be allowed.
      if (value == null) {
         throw new NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.");
      } else {
         writer.beginObject();
         writer.name("refresh_token");
         this.stringAdapter.toJson(writer, value.getRefreshToken());
         writer.endObject();
      }
   }

   @Override
   public Refresh fromJson(JsonReader reader) throws IOException {
      Intrinsics.checkParameterIsNotNull(reader, "reader");
      reader.beginObject();
      String refreshToken = null;

      while(reader.hasNext()) {
         switch(reader.selectName(this.options)) {
            // Other keys, such as "expires_in", are skipped together with their values, so extra
            // response fields do not break parsing.
            case -1:
               reader.skipName();
               reader.skipValue();
               break;
            case 0:
               refreshToken = this.stringAdapter.fromJson(reader);
               // An explicit JSON null fails here. If the key repeats, the last non-null value
               // wins.
               if (refreshToken == null) {
                  throw new JsonDataException("Non-null value 'refreshToken' was null at " + reader.getPath());
               }
         }
      }

      reader.endObject();
      // For example, {} or {"other":1} reaches endObject with refreshToken still null and fails
      // here with the "Required property" message.
      if (refreshToken == null) {
         throw new JsonDataException("Required property 'refreshToken' missing at " + reader.getPath());
      } else {
         return new Refresh(refreshToken);
      }
   }
}

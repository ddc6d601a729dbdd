/*
 * Moshi adapter mapping VinDecode to and from a JSON object with "make", "model" and "year" string
 * keys. The constructor builds the key table and one String adapter shared by all three fields.
 * toJson writes the keys in that fixed order. fromJson accepts them in any order, skips unknown
 * keys and builds the value only when all three are present and non-null.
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

public final class VinDecodeJsonAdapter extends JsonAdapter<VinDecode> {
    /**
     * Name positions 0, 1 and 2 are the switch cases in fromJson, so the order here must match
     * those cases.
     */
    public final JsonReader.Options options;

    /**
     * Shared by all three fields, because each is a plain String.
     */
    public final JsonAdapter<String> stringAdapter;

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(31);
        builder.append("GeneratedJsonAdapter");
        builder.append("(");
        builder.append("VinDecode");
        builder.append(")");
        return builder.toString();
    }

    /**
     * The Intrinsics check throws on a null moshi. The key table and adapter are built once here
     * and then reused by every read and write.
     */
    public VinDecodeJsonAdapter(Moshi moshi) {
        Intrinsics.checkParameterIsNotNull(moshi, "moshi");
        JsonReader.Options options = JsonReader.Options.of("make", "model", "year");
        Intrinsics.checkExpressionValueIsNotNull(options, "JsonReader.Options.of(\"make\", \"model\", \"year\")");
        this.options = options;
        JsonAdapter adapter = moshi.adapter(String.class, Collections.emptySet(),
                "make");
        Intrinsics.checkExpressionValueIsNotNull(adapter, "moshi.adapter<String>(St…tions.emptySet(), \"make\")");
        this.stringAdapter = adapter;
    }

    /**
     * Writes make, model and year in that order. A null value throws NullPointerException, so
     * callers must use nullSafe() to allow it.
     */
    @Override
    public void toJson(JsonWriter writer, VinDecode value) throws IOException {
        Intrinsics.checkParameterIsNotNull(writer, "writer");
        if (value == null) {
            throw new NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.");
        } else {
            writer.beginObject();
            writer.name("make");
            this.stringAdapter.toJson(writer, value.getMake());
            writer.name("model");
            this.stringAdapter.toJson(writer, value.getModel());
            writer.name("year");
            this.stringAdapter.toJson(writer, value.getYear());
            writer.endObject();
        }
    }

    @Override
    public VinDecode fromJson(JsonReader reader) throws IOException {
        Intrinsics.checkParameterIsNotNull(reader, "reader");
        reader.beginObject();
        String make = null;
        String model = null;
        String year = null;
        // Keys may arrive in any order: {"year":"2015","make":"A","model":"B"} fills year first,
        // then make and model. A repeated key overwrites the earlier value.
        while (reader.hasNext()) {
            switch (reader.selectName(this.options)) {
                // Any other key returns -1 and is dropped together with its value, so extra fields
                // in the response are ignored.
                case -1:
                    reader.skipName();
                    reader.skipValue();
                    break;
                case 0:
                    make = this.stringAdapter.fromJson(reader);
                    // A JSON null for make fails at once with the "Non-null value" message, before
                    // the rest of the object is read.
                    if (make == null) {
                        throw new JsonDataException("Non-null value 'make' was null at " + reader.getPath());
                    }
                    break;
                case 1:
                    model = this.stringAdapter.fromJson(reader);
                    if (model == null) {
                        throw new JsonDataException("Non-null value 'model' was null at " + reader.getPath());
                    }
                    break;
                case 2:
                    year = this.stringAdapter.fromJson(reader);
                    if (year == null) {
                        throw new JsonDataException("Non-null value 'year' was null at " + reader.getPath());
                    }
                    break;
            }
        }
        // Checks run after the closing brace, in the order make, model, year, and only the first
        // missing one is reported. For example, {"year":"2015"} fails on make.
        reader.endObject();
        if (make == null) {
            throw new JsonDataException("Required property 'make' missing at " + reader.getPath());
        } else if (model == null) {
            throw new JsonDataException("Required property 'model' missing at " + reader.getPath());
        } else if (year == null) {
            throw new JsonDataException("Required property 'year' missing at " + reader.getPath());
        } else {
            // All three locals are non-null here, so the constructor's null checks always pass.
            return new VinDecode(make, model, year);
        }
    }
}

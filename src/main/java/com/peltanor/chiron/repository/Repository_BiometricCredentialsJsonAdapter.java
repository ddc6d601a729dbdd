/*
 * Converts Repository.BiometricCredentials to and from a JSON object with the string keys username
 * and password through Moshi. Writing emits both keys in that order. Reading accepts the keys in
 * any order and skips unknown ones. It rejects a null or missing value for either key, so every
 * decoded object has both fields non-null. The constructor builds the key table and the String
 * adapter that both directions delegate to.
 */
package com.peltanor.chiron.repository;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;

import kotlin.collections.SetsKt;

/**
 * AUTO-GENERATED
 */
public final class Repository_BiometricCredentialsJsonAdapter extends JsonAdapter<Repository.BiometricCredentials> {
    /**
     * Key table for selectName: index 0 is username and index 1 is password, matching the switch
     * cases in fromJson. Reordering the names changes which field each case fills.
     */
    public final JsonReader.Options options;
    public final JsonAdapter<String> stringAdapter;
    
    @Override
    public void toJson(JsonWriter writer, Repository.BiometricCredentials credentials) throws IOException {
        // A null object is refused outright; callers that need null support wrap this adapter with
        // nullSafe, as the message says.
        if (credentials == null) {
            throw new NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.");
        }
        writer.beginObject();
        writer.name("username");
        stringAdapter.toJson(writer, credentials.getUsername());
        writer.name("password");
        stringAdapter.toJson(writer, credentials.getPassword());
        writer.endObject();
    }
    
    @Override
    public Repository.BiometricCredentials fromJson(JsonReader reader) throws IOException {
        reader.beginObject();
        String username = null;
        String password = null;
        while (reader.hasNext()) {
            switch (reader.selectName(options)) {
                // selectName returns -1 for a key that is not in options. Both the name and its
                // whole value are skipped, so a nested value cannot leave the reader out of
                // position.
                case -1:
                    // unknown property
                    reader.skipName();
                    reader.skipValue();
                    break;
                case 0:
                    username = stringAdapter.fromJson(reader);
                    // An explicit JSON null is rejected at its key, so the error path points at
                    // that value.
                    if (username == null) {
                        throw new JsonDataException("Non-null value 'username' was null at " + reader.getPath());
                    }
                    break;
                case 1:
                    password = stringAdapter.fromJson(reader);
                    if (password == null) {
                        throw new JsonDataException("Non-null value 'password' was null at " + reader.getPath());
                    }
                    break;
                default:
                    break;
            }
        }
        reader.endObject();
        // Checked after endObject: a key that never appeared leaves its local variable null. For
        // example, {"username":"a"} gets past the loop and fails here on password.
        if (username == null) {
            throw new JsonDataException("Required property 'username' missing at " + reader.getPath());
        }
        if (password == null) {
            throw new JsonDataException("Required property 'password' missing at " + reader.getPath());
        }
        return new Repository.BiometricCredentials(username, password);
    }
    
    @Override
    public String toString() {
        return "GeneratedJsonAdapter(Repository.BiometricCredentials)";
    }
    
    public Repository_BiometricCredentialsJsonAdapter(Moshi moshi) {
        super();
        options = JsonReader.Options.of("username", "password");
        // One String adapter serves both fields; the empty annotation set requests the plain
        // String adapter.
        stringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "username");
    }
}

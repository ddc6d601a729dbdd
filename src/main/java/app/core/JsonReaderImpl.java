package app.core;

/**
 * A JsonReader over a Gson reader, together with the codec that made it.
 */
public final class JsonReaderImpl extends JsonReader {
    public final JsonCodecBase codec;
    public final com.google.gson.stream.JsonReader reader;

    public JsonReaderImpl(JsonCodecBase codec, com.google.gson.stream.JsonReader reader) {
        this.codec = codec;
        this.reader = reader;
    }
}

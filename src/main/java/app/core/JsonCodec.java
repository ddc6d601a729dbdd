/*
 * Creates JSON readers and writers on top of Gson's streaming reader and Java's character streams.
 * Every input form, whether a byte stream with or without a charset or a string, is turned into a
 * Reader and funnels into createReader(Reader), which wraps a Gson JsonReader in JsonReaderImpl.
 * Writers wrap an OutputStreamWriter in a buffered adapter, and a single shared instance comes
 * from getInstance.
 */
package app.core;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class JsonCodec extends JsonCodecBase {

    public static JsonCodec getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public JsonReader createReader(InputStream in) {
        // A byte stream with no charset is decoded as UTF-8.
        return createReader(new InputStreamReader(in, StandardCharsets.UTF_8));
    }

    @Override
    public JsonReader createReader(InputStream in, Charset charset) {
        // A null charset falls back to the UTF-8 overload.
        if(charset == null) {
            return createReader(in);
        }else {
            Reader reader = new InputStreamReader(in, charset);
            return createReader(reader);
        }
    }

    @Override
    public JsonReader createReader(String json) {
        return createReader(new StringReader(json));
    }

    public final JsonReader createReader(Reader reader) {
        return new JsonReaderImpl(this, new com.google.gson.stream.JsonReader(reader));
    }

    @Override
    public JsonWriter createWriter(OutputStream out, Charset charset) {
        // Unlike the reader side, a null charset is not replaced with UTF-8 here.
        OutputStreamWriter writer = new OutputStreamWriter(out, charset);
        return new JsonWriterAdapter(this, new BufferedWriterAdapter(writer));
    }

    /**
     * Holds the one shared codec; it is created when getInstance first reads it.
     */
    private static final class SingletonHolder {
        static final JsonCodec INSTANCE = new JsonCodec();
    }
}

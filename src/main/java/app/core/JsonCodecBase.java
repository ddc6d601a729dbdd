package app.core;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * Makes JSON readers over text and JSON writers onto streams.
 */
public abstract class JsonCodecBase {

    public abstract JsonReader createReader(InputStream in);

    public abstract JsonReader createReader(InputStream in, Charset charset);

    public abstract JsonReader createReader(String json);

    public abstract JsonWriter createWriter(OutputStream out, Charset charset);
}

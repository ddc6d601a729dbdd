package app.core;

import com.google.api.client.http.LowLevelHttpResponse;

import java.io.FilterInputStream;
import java.io.InputStream;

/**
 * The body of a response as a stream: reads pass straight to the connection's stream, and the
 * response the body belongs to is kept with it.
 */
public final class ResponseStream extends FilterInputStream {
    public final LowLevelHttpResponse response;

    public ResponseStream(LowLevelHttpResponse response, InputStream in) {
        super(in);
        this.response = response;
    }
}

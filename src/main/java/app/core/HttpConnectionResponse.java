/*
 * The constructor copies each header pair that has a non-null name and value into two parallel
 * lists, and the index-based header methods read only those lists. Content type, encoding, length
 * and status line are read live from the connection on each call. getContent wraps whichever body
 * stream exists in a ResponseStream linked to this object, and disconnect releases the underlying
 * connection.
 */
package app.core;

import com.google.api.client.http.LowLevelHttpResponse;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Adapts an HttpURLConnection to LowLevelHttpResponse, reading the status and headers once at
 * construction.
 */
public final class HttpConnectionResponse extends LowLevelHttpResponse {
    public final HttpURLConnection connection;
    /**
     * A header with several values appears once per value with its name repeated, e.g. two
     * Set-Cookie values give two entries, both named Set-Cookie.
     */
    public final ArrayList<String> headerNames = new ArrayList<>();
    public final ArrayList<String> headerValues = new ArrayList<>();
    public final int statusCode;
    public final String statusMessage;

    public HttpConnectionResponse(HttpURLConnection httpURLConnection) throws IOException {
        this.connection = httpURLConnection;
        int responseCode = this.connection.getResponseCode();
        // getResponseCode returns -1 when no valid status code can be parsed from the response,
        // and that case is stored as 0 here.
        this.statusCode = responseCode == -1 ? 0 : responseCode;
        this.statusMessage = this.connection.getResponseMessage();
        for (Map.Entry<String, List<String>> entry : this.connection.getHeaderFields().entrySet()) {
            String key = entry.getKey();
            // HttpURLConnection reports the status line under a null key in getHeaderFields, so
            // skipping null keys keeps it out of the header lists; null values are dropped as
            // well.
            if (key != null) {
                for (String value : entry.getValue()) {
                    if (value != null) {
                        this.headerNames.add(key);
                        this.headerValues.add(value);
                    }
                }
            }
        }
    }

    @Override // LowLevelHttpResponse
    public final void disconnect() {
        this.connection.disconnect();
    }

    @Override // LowLevelHttpResponse
    public final String getContentEncoding() {
        return this.connection.getContentEncoding();
    }

    public final long getContentLength() {
        String headerField = this.connection.getHeaderField("Content-Length");
        if (headerField == null) {
            return -1;
        }
        // An absent header gives -1, while a malformed value makes Long.parseLong throw
        // NumberFormatException to the caller.
        return Long.parseLong(headerField);
    }

    @Override // LowLevelHttpResponse
    public final String getContentType() {
        return this.connection.getHeaderField("Content-Type");
    }

    @Override // LowLevelHttpResponse
    public final InputStream getContent() {
        InputStream inputStream;
        try {
            // getInputStream throws for error statuses such as 404, so the body then comes from
            // getErrorStream, which can be null when the server sent none.
            inputStream = this.connection.getInputStream();
        } catch (IOException e) {
            inputStream = this.connection.getErrorStream();
        }
        if (inputStream == null) {
            return null;
        }
        return new ResponseStream(this, inputStream);
    }

    @Override // LowLevelHttpResponse
    public final int getHeaderCount() {
        return this.headerNames.size();
    }

    @Override // LowLevelHttpResponse
    public final String getHeaderName(int i) {
        return this.headerNames.get(i);
    }

    @Override // LowLevelHttpResponse
    public final String getHeaderValue(int i) {
        return this.headerValues.get(i);
    }

    @Override // LowLevelHttpResponse
    public final String getStatusLine() {
        String headerField = this.connection.getHeaderField(0);
        // Header field 0 holds the status line, e.g. "HTTP/1.1 200 OK"; a missing line or one not
        // starting with "HTTP/1." yields null.
        if (headerField == null || !headerField.startsWith("HTTP/1.")) {
            return null;
        }
        return headerField;
    }

    @Override // LowLevelHttpResponse
    public final String getReasonPhrase() {
        return this.statusMessage;
    }

    @Override // LowLevelHttpResponse
    public final int getStatusCode() {
        return this.statusCode;
    }
}

/*
 * Runs a local mock HTTP server with two queued responses and reads each through
 * HttpConnectionResponse wrapping a plain HttpURLConnection. The first response checks the status
 * code, reason phrase, full status line, content length, every header by index and the body. The
 * second checks that a 404 still yields its body from getContent.
 */
package app.core;

import static org.junit.Assert.*;

import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import org.junit.Test;

public class HttpConnectionResponseTest {

    @Test
    public void readsStatusHeadersAndBodyOrErrorBody() throws Exception {
        MockWebServer server = new MockWebServer();
        // Port 0 lets the system pick a free port, and the server answers in the order responses
        // were enqueued.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        server.enqueue(new MockResponse().setStatus("HTTP/1.1 201 Created")
                .addHeader("X-Multi", "a").addHeader("X-Multi", "b").setBody("hello"));
        server.enqueue(new MockResponse().setResponseCode(404).setBody("missing"));
        try {
            HttpConnectionResponse response = new HttpConnectionResponse((HttpURLConnection) server.url("/").url().openConnection());
            assertEquals(201, response.getStatusCode());
            assertEquals("Created", response.getReasonPhrase());
            assertEquals("HTTP/1.1 201 Created", response.getStatusLine());
            // Five is the byte length of "hello".
            assertEquals(5, response.getContentLength());
            List<String> headers = new ArrayList<>();
            // Repeated headers appear as separate indexed entries, so both X-Multi values must be
            // listed.
            for (int i = 0; i < response.getHeaderCount(); i++) {
                headers.add(response.getHeaderName(i) + "=" + response.getHeaderValue(i));
            }
            assertTrue(headers.toString(), headers.contains("X-Multi=a") && headers.contains("X-Multi=b"));
            assertEquals("hello", new Scanner(response.getContent()).nextLine());

            response = new HttpConnectionResponse((HttpURLConnection) server.url("/").url().openConnection());
            assertEquals(404, response.getStatusCode());
            // For an error status, getContent still returns the response body.
            assertEquals("missing", new Scanner(response.getContent()).nextLine());
        } finally {
            // Shutdown runs even when an assertion fails, so the server's port is released.
            server.shutdown();
        }
    }
}

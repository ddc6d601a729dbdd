/*
 * Drives ServiceMethod.parseAnnotations directly on Api's methods. It builds a request from the
 * Retrofit annotations and runs it against a MockWebServer, and it rejects methods whose return
 * type it cannot call, such as void or a wildcard Call. The invoke helper finds a method by name
 * alone, so Api keeps one method per name.
 */
package app.core;

import static org.junit.Assert.*;

import java.lang.reflect.Method;
import java.net.InetAddress;

import okhttp3.ResponseBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import org.junit.Test;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public class ServiceMethodTest {

    interface Api {
        @GET("users/{id}") Call<ResponseBody> user(@Path("id") String id, @Query("q") String q);
        @GET("x") void none();
        @GET("x") Call<? extends ResponseBody> wildcard();
    }

    /**
     * Returns the first declared method with a matching name, and fails with an AssertionError
     * naming it when Api has none.
     */
    private static Object invoke(Retrofit retrofit, String name, Object... args) {
        for (Method method : Api.class.getDeclaredMethods()) {
            if (method.getName().equals(name)) {
                return ServiceMethod.parseAnnotations(retrofit, method).invoke(args);
            }
        }
        throw new AssertionError(name);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void buildsAndRunsRequestFromAnnotations() throws Exception {
        MockWebServer server = new MockWebServer();
        // Port 0 binds a free port on the loopback address.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        server.enqueue(new MockResponse().setBody("ok"));
        // The trailing slash makes the relative path "users/{id}" resolve under /api/.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(server.url("/api/")).build();
        try {
            Response<ResponseBody> user = ((Call<ResponseBody>) invoke(retrofit, "user", "a b", "x&y")).execute();
            assertEquals("ok", user.body().string());
            // "a b" in the path is percent-encoded as a%20b, and the ampersand in the query value
            // becomes %26, so it stays a single q parameter.
            assertEquals("GET /api/users/a%20b?q=x%26y HTTP/1.1", server.takeRequest().getRequestLine());
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void rejectsMethodsItCannotCall() {
        // Nothing is sent here, so the base URL only has to parse.
        Retrofit retrofit = new Retrofit.Builder().baseUrl("http://127.0.0.1/").build();
        for (String name : new String[]{"none", "wildcard"}) {
            try {
                invoke(retrofit, name);
                fail(name);
            } catch (IllegalArgumentException expected) {
                // The message must end with "for method Api." plus the method name, which shows
                // the error names the method it refused.
                assertTrue(expected.getMessage(), expected.getMessage().endsWith("for method Api." + name));
            }
        }
    }
}

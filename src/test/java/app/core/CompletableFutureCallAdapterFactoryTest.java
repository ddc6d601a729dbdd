/*
 * Checks that CompletableFutureCallAdapterFactory turns Retrofit calls into futures, using a local
 * MockWebServer. The factory is asked for an adapter by the generic return type of an Api method.
 * The adapter wraps a fresh call to the server, which answers the queued responses in order: a 200
 * with a body, a 500, then a 404 with a body.
 */
package app.core;

import static org.junit.Assert.*;

import java.lang.annotation.Annotation;
import java.net.InetAddress;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import org.junit.Test;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;

public class CompletableFutureCallAdapterFactoryTest {

    interface Api {
        @GET("/") Call<ResponseBody> get();
        /**
         * These two methods are only read for their generic return types; the call actually made
         * is always get().
         */
        CompletableFuture<ResponseBody> body();
        CompletableFuture<Response<ResponseBody>> response();
    }

    @SuppressWarnings("unchecked")
    private static <T> T adapt(Retrofit retrofit, String method) throws Exception {
        CallAdapter<ResponseBody, T> adapter = (CallAdapter<ResponseBody, T>) CompletableFutureCallAdapterFactory.INSTANCE
                .get(Api.class.getMethod(method).getGenericReturnType(), new Annotation[0], retrofit);
        return adapter.adapt(retrofit.create(Api.class).get());
    }

    @Test
    public void futuresCompleteWithBodyOrResponseAndFailWithHttpError() throws Exception {
        MockWebServer server = new MockWebServer();
        // Port 0 lets the system pick a free port on the loopback address.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        server.enqueue(new MockResponse().setBody("hi"));
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setResponseCode(404).setBody("gone"));
        Retrofit retrofit = new Retrofit.Builder().baseUrl(server.url("/")).build();
        try {
            CompletableFuture<ResponseBody> ok = adapt(retrofit, "body");
            assertEquals("hi", ok.get(5, TimeUnit.SECONDS).string());
            CompletableFuture<ResponseBody> failed = adapt(retrofit, "body");
            try {
                // A body future fails on a non-2xx status, with the HttpException carrying the
                // code as its cause.
                failed.get(5, TimeUnit.SECONDS);
                fail();
            } catch (ExecutionException e) {
                assertEquals(500, ((HttpException) e.getCause()).code());
            }
            CompletableFuture<Response<ResponseBody>> response = adapt(retrofit, "response");
            // A Response future completes even for the 404, and the body is read from errorBody.
            assertEquals("gone", response.get(5, TimeUnit.SECONDS).errorBody().string());
            // A return type that is not a future gets null, which tells Retrofit this factory does
            // not handle it.
            assertNull(CompletableFutureCallAdapterFactory.INSTANCE.get(String.class, new Annotation[0], retrofit));
        } finally {
            server.shutdown();
        }
    }
}

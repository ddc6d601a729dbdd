package app.core;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the current access token to every request of the app's API; with no token the request
 * goes out as it is.
 */
public final class TokenInterceptor implements Interceptor {
    public static final TokenInterceptor INSTANCE = new TokenInterceptor();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String token = ChironClient.getAccessToken(ChironClient.INSTANCE);
        if (token == null || token.length() == 0) {
            return chain.proceed(request);
        }
        return chain.proceed(request.newBuilder().header("Authorization", "Bearer " + token).build());
    }
}

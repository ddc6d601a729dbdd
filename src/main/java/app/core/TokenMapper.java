package app.core;

import io.reactivex.functions.Function;

/**
 * The stored token as it goes into a request header: without surrounding white space.
 */
public final class TokenMapper implements Function<String, String> {
    public static final TokenMapper INSTANCE = new TokenMapper();

    @Override
    public String apply(String token) {
        return token.trim();
    }
}

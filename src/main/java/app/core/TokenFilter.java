package app.core;

import io.reactivex.functions.Predicate;

/**
 * Passes a stored token only when there is one: a missing key reads as "", and a null once
 * stored reads as "null".
 */
public final class TokenFilter implements Predicate<String> {
    public static final TokenFilter INSTANCE = new TokenFilter();

    @Override
    public boolean test(String token) {
        return token.length() > 0 && !"null".equals(token);
    }
}

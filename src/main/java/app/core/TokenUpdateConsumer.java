package app.core;

import io.reactivex.functions.Consumer;

/**
 * Keeps the network client's token in step with the token stream.
 */
public final class TokenUpdateConsumer implements Consumer<String> {
    public static final TokenUpdateConsumer INSTANCE = new TokenUpdateConsumer();

    @Override
    public void accept(String token) {
        ChironClient.setAccessToken(ChironClient.INSTANCE, token);
    }
}

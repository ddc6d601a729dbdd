package app.core;

import android.util.Log;

import io.reactivex.functions.Consumer;

/**
 * A failed token stream leaves the client without a token.
 */
public final class TokenErrorConsumer implements Consumer<Throwable> {
    public static final TokenErrorConsumer INSTANCE = new TokenErrorConsumer();

    @Override
    public void accept(Throwable error) {
        Log.e("ChironClient", "token stream failed", error);
        ChironClient.setAccessToken(ChironClient.INSTANCE, "");
    }
}

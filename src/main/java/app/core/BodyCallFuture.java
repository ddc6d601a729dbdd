package app.core;

import retrofit2.Call;
import retrofit2.CallAdapter;

import java.util.concurrent.CompletableFuture;

/**
 * The future of a call's body. Cancelling the future cancels the call.
 */
public final class BodyCallFuture<R> extends CompletableFuture<R> {
    public final CallAdapter<R, ?> adapter;
    public final Call<R> call;

    public BodyCallFuture(CallAdapter<R, ?> adapter, Call<R> call) {
        this.adapter = adapter;
        this.call = call;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        this.call.cancel();
        return super.cancel(mayInterruptIfRunning);
    }
}

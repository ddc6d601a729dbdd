package app.core;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.concurrent.CompletableFuture;

/**
 * Completes a future with every response, whatever its status. Only a failed call fails it, with
 * the call's error.
 */
public final class ResponseCallback<R> implements Callback<R> {
    public final CallAdapter<R, ?> adapter;
    public final CompletableFuture<Response<R>> future;

    public ResponseCallback(CallAdapter<R, ?> adapter, CompletableFuture<Response<R>> future) {
        this.adapter = adapter;
        this.future = future;
    }

    @Override
    public void onResponse(Call<R> call, Response<R> response) {
        this.future.complete(response);
    }

    @Override
    public void onFailure(Call<R> call, Throwable t) {
        this.future.completeExceptionally(t);
    }
}

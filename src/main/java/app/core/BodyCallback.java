package app.core;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

import java.util.concurrent.CompletableFuture;

/**
 * Completes a future with the body of a successful response. A response with an error status
 * fails it with an HttpException, and a failed call fails it with the call's error.
 */
public final class BodyCallback<R> implements Callback<R> {
    public final CallAdapter<R, ?> adapter;
    public final CompletableFuture<R> future;

    public BodyCallback(CallAdapter<R, ?> adapter, CompletableFuture<R> future) {
        this.adapter = adapter;
        this.future = future;
    }

    @Override
    public void onResponse(Call<R> call, Response<R> response) {
        if (response.isSuccessful()) {
            this.future.complete(response.body());
        } else {
            this.future.completeExceptionally(new HttpException(response));
        }
    }

    @Override
    public void onFailure(Call<R> call, Throwable t) {
        this.future.completeExceptionally(t);
    }
}

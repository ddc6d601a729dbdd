/*
 * A single-use Retrofit call for one set of arguments. Either execute or enqueue may run, and only
 * once. Under the object's lock, the OkHttp call is built lazily from parameters.toRequest(args)
 * and reused afterwards. Cancelling sets a volatile flag that rawCall checks, so a cancel made
 * before first use still takes effect. Both run paths map their reply through toResponse. A clone
 * starts unexecuted and uncanceled, with the same inputs.
 */
package app.core;

import okhttp3.Request;
import okhttp3.ResponseBody;
import okio.Timeout;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;

import java.io.IOException;

/**
 * A service method's call for one set of arguments, run by an OkHttp call that is made on first
 * use. A successful response's body goes through the converter; an error response keeps its
 * body as it came.
 */
public final class HttpCall<T> implements Call<T> {
    public final ServiceParameters parameters;
    public final Object[] args;
    public final okhttp3.Call.Factory callFactory;
    public final Converter<ResponseBody, T> converter;

    /**
     * This stays null until rawCall first runs. request and timeout also create it, which builds
     * the request without sending it.
     */
    private okhttp3.Call rawCall;
    private boolean executed;
    /**
     * This is volatile so that isCanceled can read it without taking the lock.
     */
    private volatile boolean canceled;

    public HttpCall(ServiceParameters parameters, Object[] args, okhttp3.Call.Factory callFactory,
            Converter<ResponseBody, T> converter) {
        this.parameters = parameters;
        this.args = args;
        this.callFactory = callFactory;
        this.converter = converter;
    }

    private synchronized okhttp3.Call rawCall() throws IOException {
        if (this.rawCall == null) {
            this.rawCall = this.callFactory.newCall(this.parameters.toRequest(this.args));
            // cancel may have run before this call existed, so the flag passes that cancel on to
            // it.
            if (this.canceled) {
                this.rawCall.cancel();
            }
        }
        return this.rawCall;
    }

    /**
     * The check and the set happen under one lock, so two threads cannot both run the call.
     */
    private synchronized void markExecuted() {
        if (this.executed) {
            throw new IllegalStateException("Already executed.");
        }
        this.executed = true;
    }

    @Override
    public Response<T> execute() throws IOException {
        // The call is marked first, so a second execute throws even if building the first request
        // failed.
        markExecuted();
        return toResponse(rawCall().execute());
    }

    @Override
    public void enqueue(final Callback<T> callback) {
        markExecuted();
        okhttp3.Call call;
        try {
            // A failure to build the request goes to the callback instead of being thrown to the
            // caller. The call still counts as executed.
            call = rawCall();
        } catch (Throwable t) {
            callback.onFailure(this, t);
            return;
        }
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response rawResponse) {
                Response<T> response;
                try {
                    response = toResponse(rawResponse);
                } catch (Throwable t) {
                    callback.onFailure(HttpCall.this, t);
                    return;
                }
                callback.onResponse(HttpCall.this, response);
            }

            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                callback.onFailure(HttpCall.this, e);
            }
        });
    }

    private Response<T> toResponse(okhttp3.Response rawResponse) throws IOException {
        ResponseBody body = rawResponse.body();
        if (!rawResponse.isSuccessful()) {
            // The error body is read now, so it stays readable after the connection is gone.
            ResponseBody errorBody = ResponseBody.create(body.contentType(), body.bytes());
            return Response.error(errorBody, rawResponse);
        }
        // A 204 or 205 reply is a success with a null body, and the converter is never called.
        if (rawResponse.code() == 204 || rawResponse.code() == 205) {
            // No content: there is nothing to convert.
            body.close();
            return Response.success(null, rawResponse);
        }
        return Response.success(this.converter.convert(body), rawResponse);
    }

    @Override
    public synchronized boolean isExecuted() {
        return this.executed;
    }

    @Override
    public void cancel() {
        // The flag is set before the lock is taken. A rawCall already in progress has then either
        // seen the flag or stored a call that is cancelled below.
        this.canceled = true;
        synchronized (this) {
            if (this.rawCall != null) {
                this.rawCall.cancel();
            }
        }
    }

    @Override
    public boolean isCanceled() {
        return this.canceled;
    }

    @Override
    public Call<T> clone() {
        // The clone shares the same args array.
        return new HttpCall<>(this.parameters, this.args, this.callFactory, this.converter);
    }

    @Override
    public Request request() {
        try {
            return rawCall().request();
        } catch (IOException e) {
            throw new IllegalStateException("Unable to create the request.", e);
        }
    }

    @Override
    public Timeout timeout() {
        try {
            return rawCall().timeout();
        } catch (IOException e) {
            throw new IllegalStateException("Unable to create the request.", e);
        }
    }
}

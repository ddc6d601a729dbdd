/*
 * Lets Retrofit service methods return a CompletableFuture. get reads the declared return type
 * and, when its raw type is CompletableFuture, picks an adapter from the type argument. A plain
 * body type gets a BodyFutureAdapter, while Response<Foo> gets a ResponseFutureAdapter that is
 * handed the inner Foo as the type to convert. Each adapter's adapt creates the future and
 * enqueues the call straight away, so the request is already running when the service method
 * returns.
 */
package app.core;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Response;
import retrofit2.Retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.CompletableFuture;

/**
 * A {@link CallAdapter.Factory} for calls whose return type is a {@link CompletableFuture}.
 */
@SuppressWarnings("WeakerAccess")
public final class CompletableFutureCallAdapterFactory extends CallAdapter.Factory {
    public static final CallAdapter.Factory INSTANCE = new CompletableFutureCallAdapterFactory();

    @Override
    public CallAdapter<?, ?> get(Type type, Annotation[] annotations, Retrofit retrofit) {
        Class<?> rawType = CallAdapter.Factory.getRawType(type);
        // Returning null tells Retrofit that this factory does not handle the type, so Retrofit
        // tries the next registered factory.
        if (rawType != CompletableFuture.class) {
            return null;
        }

        if (!(type instanceof ParameterizedType)) {
            throw new IllegalStateException(
                    "CompletableFuture return type must be parameterized"
                            + " as CompletableFuture<Foo> or CompletableFuture<? extends Foo>");
        }

        // Takes the upper bound of the first type argument, so CompletableFuture<? extends Foo>
        // resolves to Foo.
        Type responseType = CallAdapter.Factory.getParameterUpperBound(0, (ParameterizedType) type);

        // For example, CompletableFuture<User> gives a responseType of User, which is not
        // Response, so the body adapter is chosen with User as its converter target.
        if (CallAdapter.Factory.getRawType(responseType) != Response.class) {
            return new BodyFutureAdapter<Object>(responseType);
        }

        if (!(responseType instanceof ParameterizedType)) {
            throw new IllegalStateException(
                    "Response must be parameterized"
                            + " as Response<Foo> or Response<? extends Foo>");
        }

        // For CompletableFuture<Response<User>>, both layers are stripped here and User becomes
        // the type the converter produces.
        Type bodyType = CallAdapter.Factory.getParameterUpperBound(0, (ParameterizedType) responseType);
        return new ResponseFutureAdapter<Object>(bodyType);
    }

    /**
     * Adapter created by {@link #get} to handle bodies ({@code CompletableFuture<Foo>}).
     */
    static final class BodyFutureAdapter<R> implements CallAdapter<R, CompletableFuture<R>> {
        public final Type bodyType;

        public BodyFutureAdapter(Type bodyType) {
            this.bodyType = bodyType;
        }

        @Override
        public Type responseType() {
            return bodyType;
        }

        @Override
        public CompletableFuture<R> adapt(final Call<R> call) {
            CompletableFuture<R> completableFuture = new BodyCallFuture<R>(this, call);
            // The call is enqueued before the future is returned, and the callback gets the same
            // future object that the caller receives.
            call.enqueue(new BodyCallback<R>(this, completableFuture));
            return completableFuture;
        }
    }

    /**
     * Adapter created by {@link #get} to handle responses ({@code CompletableFuture<Response<Foo>>}).
     */
    static final class ResponseFutureAdapter<R> implements CallAdapter<R, CompletableFuture<Response<R>>> {
        public final Type responseType;

        public ResponseFutureAdapter(Type responseType) {
            this.responseType = responseType;
        }

        @Override
        public Type responseType() {
            return responseType;
        }

        @Override
        public CompletableFuture<Response<R>> adapt(final Call<R> call) {
            CompletableFuture<Response<R>> completableFuture = new ResponseCallFuture<R>(this, call);
            call.enqueue(new ResponseCallback<R>(this, completableFuture));
            return completableFuture;
        }
    }
}

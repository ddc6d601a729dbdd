/*
 * Builds a callable HTTP service method from a Retrofit configuration and a reflected interface
 * method. parseAnnotations parses the request parameters and rejects return types that are void or
 * contain a type variable or wildcard. It then creates an HttpServiceMethod, which picks the call
 * adapter for the return type and the response body converter for that adapter's response type.
 * Each invoke wraps the arguments in a new HttpCall and returns whatever the adapter turns it
 * into.
 */
package app.core;

import okhttp3.ResponseBody;
import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Type;

public abstract class ServiceMethod<T> {
    public abstract T invoke(Object[] args);

    public static <T> ServiceMethod<T> parseAnnotations(Retrofit config, Method method) {
        // Parameters are parsed before the return type is checked, so a parameter error is
        // reported first.
        ServiceParameters parameters = ServiceParameters.parse(config, method);

        Type returnType = method.getGenericReturnType();
        // A return type such as Call<?> or List<T> cannot be resolved to a concrete type for
        // conversion, so it fails here.
        if (ServiceUtils.containsTypeVariableOrWildcard(returnType)) {
            throw ServiceUtils.methodError(method, "Method return type must not include a type variable or wildcard: %s", returnType);
        }
        // Compares against the primitive void.class only; a boxed Void return type passes this
        // check.
        if (returnType == void.class) {
            throw ServiceUtils.methodError(method, "Service methods cannot return void.");
        }

        return HttpServiceMethod.create(config, method, parameters);
    }

    /**
     * A service method that makes an HttpCall for each invocation and hands it to the call
     * adapter Retrofit finds for the method's return type. The adapter's response type picks the
     * converter for the response body.
     */
    static final class HttpServiceMethod<ResponseT, ReturnT> extends ServiceMethod<ReturnT> {
        public final ServiceParameters parameters;
        public final okhttp3.Call.Factory callFactory;
        public final Converter<ResponseBody, ResponseT> converter;
        public final CallAdapter<ResponseT, ReturnT> callAdapter;

        HttpServiceMethod(ServiceParameters parameters, okhttp3.Call.Factory callFactory,
                Converter<ResponseBody, ResponseT> converter, CallAdapter<ResponseT, ReturnT> callAdapter) {
            this.parameters = parameters;
            this.callFactory = callFactory;
            this.converter = converter;
            this.callAdapter = callAdapter;
        }

        @SuppressWarnings("unchecked")
        static <ResponseT, ReturnT> HttpServiceMethod<ResponseT, ReturnT> create(Retrofit config, Method method, ServiceParameters parameters) {
            Annotation[] annotations = method.getAnnotations();
            CallAdapter<ResponseT, ReturnT> callAdapter =
                    (CallAdapter<ResponseT, ReturnT>) config.callAdapter(method.getGenericReturnType(), annotations);
            // Must follow the adapter lookup, since the converter is chosen for
            // callAdapter.responseType(); the default Call adapter reports User for Call<User>.
            Converter<ResponseBody, ResponseT> converter = config.responseBodyConverter(callAdapter.responseType(), annotations);
            return new HttpServiceMethod<>(parameters, config.callFactory(), converter, callAdapter);
        }

        @Override
        public ReturnT invoke(Object[] args) {
            // A fresh HttpCall is built on every invocation from the stored parameters, call
            // factory and converter.
            return this.callAdapter.adapt(new HttpCall<>(this.parameters, args, this.callFactory, this.converter));
        }
    }
}

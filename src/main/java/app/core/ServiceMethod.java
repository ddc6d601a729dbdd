package app.core;

import java.lang.reflect.Method;
import java.lang.reflect.Type;

public abstract class ServiceMethod<T> {
    public abstract T invoke(Object[] args);

    /**
     * Parameters are parsed before the return type is checked, so a parameter error is reported
     * first.
     */
    public static <T> ServiceMethod<T> parseAnnotations(RetrofitConfig config, Method method) {
        ServiceParameters parameters = ServiceParameters.parse(config, method);

        Type returnType = method.getGenericReturnType();
        // Return types with type variables or wildcards are rejected.
        if (ServiceUtils.containsTypeVariableOrWildcard(returnType)) {
            throw ServiceUtils.methodError(method, "Method return type must not include a type variable or wildcard: %s", returnType);
        }
        // Void is rejected as well, because a service method must return something to invoke.
        if (returnType == void.class) {
            throw ServiceUtils.methodError(method, "Service methods cannot return void.");
        }

        return HttpServiceMethod.create(config, method, parameters);
    }
}

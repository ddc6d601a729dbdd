package app.core;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;

/**
 * Checks and errors shared by the parsing of service methods.
 */
public final class ServiceUtils {

    private ServiceUtils() {
    }

    /**
     * True if the type is, or has anywhere among its type arguments or array components, a type
     * variable such as T or a wildcard such as ? extends Foo.
     */
    public static boolean containsTypeVariableOrWildcard(Type type) {
        if (type instanceof TypeVariable || type instanceof WildcardType) {
            return true;
        }
        if (type instanceof GenericArrayType) {
            return containsTypeVariableOrWildcard(((GenericArrayType) type).getGenericComponentType());
        }
        if (type instanceof ParameterizedType) {
            for (Type argument : ((ParameterizedType) type).getActualTypeArguments()) {
                if (containsTypeVariableOrWildcard(argument)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * An IllegalArgumentException whose message is the formatted text followed by the method it
     * is about, for the caller to throw.
     */
    public static RuntimeException methodError(Method method, String message, Object... args) {
        return new IllegalArgumentException(String.format(message, args)
                + "\n    for method " + method.getDeclaringClass().getSimpleName() + "." + method.getName());
    }
}

/*
 * Turns one annotated interface method into an OkHttp request in two stages. parse reads the
 * method and parameter annotations once and picks a Retrofit converter for each parameter;
 * toRequest applies them to one call's arguments. parameterKinds and converters are parallel
 * arrays indexed by parameter position, and toRequest expects args in the same order and length.
 * Path values are put into the relative URL first, then the URL is resolved against the base, then
 * query, header and body arguments are added.
 */
package app.core;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HEAD;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.OPTIONS;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.net.URLEncoder;

/**
 * What a service method's annotations say about its HTTP request: the HTTP method and relative
 * URL from the method's annotation, and for each parameter whether its argument fills a {name}
 * of the URL (@Path), a query parameter (@Query), a header (@Header) or the body (@Body).
 * toRequest builds the request for one set of arguments.
 */
public final class ServiceParameters {
    public final Method method;
    public final HttpUrl baseUrl;
    public final String httpMethod;
    public final String relativeUrl;
    public final boolean hasBody;
    /**
     * One entry per parameter; when a parameter carries more than one of the four annotations, the
     * last in declaration order is kept.
     */
    public final Annotation[] parameterKinds;
    public final Converter<Object, ?>[] converters;

    ServiceParameters(Method method, HttpUrl baseUrl, String httpMethod, String relativeUrl, boolean hasBody,
            Annotation[] parameterKinds, Converter<Object, ?>[] converters) {
        this.method = method;
        this.baseUrl = baseUrl;
        this.httpMethod = httpMethod;
        this.relativeUrl = relativeUrl;
        this.hasBody = hasBody;
        this.parameterKinds = parameterKinds;
        this.converters = converters;
    }

    /**
     * Reads the method's annotations. A method without an HTTP method annotation, a parameter
     * without one of the four parameter annotations, and a @Body on a method without a body
     * throw IllegalArgumentException.
     */
    @SuppressWarnings("unchecked")
    public static ServiceParameters parse(Retrofit config, Method method) {
        String httpMethod = null;
        String relativeUrl = null;
        boolean hasBody = false;
        // All annotations are scanned without stopping, so with two HTTP annotations the later one
        // sets the method and the relative URL.
        for (Annotation annotation : method.getAnnotations()) {
            if (annotation instanceof GET) {
                httpMethod = "GET";
                relativeUrl = ((GET) annotation).value();
            } else if (annotation instanceof POST) {
                httpMethod = "POST";
                relativeUrl = ((POST) annotation).value();
                // POST, PUT and PATCH are the only fixed annotations here that set hasBody; for
                // @HTTP, the annotation's own hasBody decides.
                hasBody = true;
            } else if (annotation instanceof PUT) {
                httpMethod = "PUT";
                relativeUrl = ((PUT) annotation).value();
                hasBody = true;
            } else if (annotation instanceof PATCH) {
                httpMethod = "PATCH";
                relativeUrl = ((PATCH) annotation).value();
                hasBody = true;
            } else if (annotation instanceof DELETE) {
                httpMethod = "DELETE";
                relativeUrl = ((DELETE) annotation).value();
            } else if (annotation instanceof HEAD) {
                httpMethod = "HEAD";
                relativeUrl = ((HEAD) annotation).value();
            } else if (annotation instanceof OPTIONS) {
                httpMethod = "OPTIONS";
                relativeUrl = ((OPTIONS) annotation).value();
            } else if (annotation instanceof HTTP) {
                httpMethod = ((HTTP) annotation).method();
                relativeUrl = ((HTTP) annotation).path();
                hasBody = ((HTTP) annotation).hasBody();
            }
        }
        if (httpMethod == null) {
            throw ServiceUtils.methodError(method, "No HTTP method annotation such as @GET or @POST.");
        }

        // Generic types are used so that converters see a type such as List<String> rather than
        // the raw List.
        Type[] parameterTypes = method.getGenericParameterTypes();
        Annotation[][] parameterAnnotations = method.getParameterAnnotations();
        Annotation[] parameterKinds = new Annotation[parameterTypes.length];
        Converter<Object, ?>[] converters = new Converter[parameterTypes.length];
        for (int i = 0; i < parameterTypes.length; i++) {
            for (Annotation annotation : parameterAnnotations[i]) {
                if (annotation instanceof Path || annotation instanceof Query
                        || annotation instanceof Header || annotation instanceof Body) {
                    parameterKinds[i] = annotation;
                }
            }
            // The message counts parameters from 1, so the third parameter is reported as #3.
            if (parameterKinds[i] == null) {
                throw ServiceUtils.methodError(method, "Parameter #%d has no @Path, @Query, @Header or @Body annotation.", i + 1);
            }
            // @Body is checked only against hasBody; several @Body parameters pass this check, and
            // toRequest keeps the last non-null one.
            if (parameterKinds[i] instanceof Body) {
                if (!hasBody) {
                    throw ServiceUtils.methodError(method, "@Body on a %s request, which has no body.", httpMethod);
                }
                // The method's annotations are passed as well, so a converter factory can choose
                // by them.
                converters[i] = config.requestBodyConverter(parameterTypes[i], parameterAnnotations[i], method.getAnnotations());
            } else {
                converters[i] = config.stringConverter(parameterTypes[i], parameterAnnotations[i]);
            }
        }
        // The base URL is read from the Retrofit instance now, so this object keeps the base it
        // was parsed with.
        return new ServiceParameters(method, config.baseUrl(), httpMethod, relativeUrl, hasBody, parameterKinds, converters);
    }

    /**
     * The request for these arguments, one per parameter. Null @Query and @Header arguments are
     * left out; a null @Path argument throws IllegalArgumentException. A method with a body but
     * no @Body argument sends an empty body.
     */
    public Request toRequest(Object[] args) throws IOException {
        // Each {name} is replaced wherever it occurs; a placeholder that no @Path names stays in
        // the URL unchanged.
        String url = this.relativeUrl;
        for (int i = 0; i < this.parameterKinds.length; i++) {
            if (this.parameterKinds[i] instanceof Path) {
                Path path = (Path) this.parameterKinds[i];
                if (args[i] == null) {
                    throw new IllegalArgumentException("@Path \"" + path.value() + "\" is null.");
                }
                // Example: @Path("id") with "a b/c" and encoded false gives a%20b%2Fc, so the
                // slash cannot split the segment.
                String value = String.valueOf(this.converters[i].convert(args[i]));
                url = url.replace("{" + path.value() + "}", path.encoded() ? value : encodePathSegment(value));
            }
        }
        // OkHttp resolves the link against the base, so a relative URL starting with / replaces
        // the base's path; null means the result is not a valid HTTP URL.
        HttpUrl.Builder urlBuilder = this.baseUrl.newBuilder(url);
        if (urlBuilder == null) {
            throw new IllegalArgumentException("Malformed URL: base " + this.baseUrl + ", relative " + url);
        }

        Headers.Builder headers = new Headers.Builder();
        RequestBody body = null;
        for (int i = 0; i < this.parameterKinds.length; i++) {
            Annotation kind = this.parameterKinds[i];
            // Path arguments were used above; a null @Query, @Header or @Body argument is skipped
            // without calling its converter.
            if (args[i] == null || kind instanceof Path) {
                continue;
            }
            // Queries and headers are added in parameter order, so they keep declaration order in
            // the URL and the header list.
            Object value = this.converters[i].convert(args[i]);
            if (kind instanceof Query) {
                Query query = (Query) kind;
                // When encoded is false, OkHttp percent-encodes the name and value; when it is
                // true, they are added as given.
                if (query.encoded()) {
                    urlBuilder.addEncodedQueryParameter(query.value(), String.valueOf(value));
                } else {
                    urlBuilder.addQueryParameter(query.value(), String.valueOf(value));
                }
            } else if (kind instanceof Header) {
                headers.add(((Header) kind).value(), String.valueOf(value));
            } else {
                // The body converter's result must be a RequestBody for this cast; a later @Body
                // argument replaces an earlier one.
                body = (RequestBody) value;
            }
        }
        // OkHttp requires a body for POST, PUT and PATCH, so a zero-byte body with no media type
        // is sent when no @Body value was given.
        if (body == null && this.hasBody) {
            body = RequestBody.create(null, new byte[0]);
        }
        // method throws when OkHttp allows no body for the HTTP method, for example a GET from
        // @HTTP with hasBody set.
        return new Request.Builder()
                .url(urlBuilder.build())
                .headers(headers.build())
                .method(this.httpMethod, body)
                .build();
    }

    /**
     * Percent-encodes every reserved character, including '/', '?' and '#', as UTF-8, so the value
     * stays a single path segment.
     */
    private static String encodePathSegment(String value) throws UnsupportedEncodingException {
        // URLEncoder writes form encoding, where a space is '+'; in a path it is %20.
        return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
    }
}

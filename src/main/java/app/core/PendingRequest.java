/*
 * Mutable holder that pairs a request with its status code and its result.
 */
package app.core;

public final class PendingRequest {
   public int status;
   public RequestResult<?> result;
   public Request request;
}

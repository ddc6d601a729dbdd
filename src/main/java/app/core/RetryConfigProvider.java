/*
 * Single-method source of the RetryConfig to apply.
 */
package app.core;

public interface RetryConfigProvider {

    RetryConfig getRetryConfig();
}

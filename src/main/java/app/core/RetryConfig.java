package app.core;

/**
 * The retry settings a RetryConfigProvider supplies.
 */
public class RetryConfig {
}

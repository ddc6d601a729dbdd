package app.core;

/**
 * The car-compatibility service's Retrofit interface. ChironClient builds it, and nothing calls it
 * yet, so it declares no call.
 */
public interface CompatibilityApi {
}

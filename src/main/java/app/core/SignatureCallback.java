package app.core;

/**
 * Told once the customer accepted the signing terms.
 */
public interface SignatureCallback {
    void onAccepted();
}

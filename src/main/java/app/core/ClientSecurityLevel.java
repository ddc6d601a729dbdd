package app.core;

/**
 * How strongly the client protects stored secrets: DEFAULT keeps them in the key store,
 * BIOMETRIC also behind the user's fingerprint.
 */
public enum ClientSecurityLevel {
    DEFAULT,
    BIOMETRIC
}

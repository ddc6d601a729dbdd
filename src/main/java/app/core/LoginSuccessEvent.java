package app.core;

/**
 * The dealer is logged in, with the password or with quick login.
 */
public final class LoginSuccessEvent implements InputValidator.ViewEvent {
}

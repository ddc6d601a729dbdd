/*
 * Maps a failure to the LoginState a screen shows: AuthException gives AuthError, an unknown host
 * gives NoConnection, anything else an ErrorResult.
 */
package app.core;

import com.peltanor.chiron.repository.Repository;

import java.net.UnknownHostException;

public final class ErrorMapper {
    /**
     * message is used only in the fallback case; a null error also reaches that case, since
     * instanceof is false for null.
     */
    public static final LoginState toFailure(Throwable error, String message) {
        return error instanceof Repository.AuthException ? new LoginState.AuthError()
                : error instanceof UnknownHostException ? new LoginState.NoConnection()
                : new LoginState.ErrorResult(message);
    }
}

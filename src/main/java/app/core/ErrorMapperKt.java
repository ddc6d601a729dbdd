package app.core;

import com.peltanor.chiron.repository.Repository;

import java.net.UnknownHostException;

public final class ErrorMapperKt {
    /**
     * AuthException maps to AuthError and UnknownHostException to NoConnection. Anything else,
     * including null, becomes ErrorResult with the given message.
     */
    public static final LoginState toFailure(Throwable $this$toFailure, String message) {
        return $this$toFailure instanceof Repository.AuthException ? (LoginState)(new LoginState.AuthError()) : ($this$toFailure instanceof UnknownHostException ? (LoginState)(new LoginState.NoConnection()) : (LoginState)(new LoginState.ErrorResult(message)));
    }
}

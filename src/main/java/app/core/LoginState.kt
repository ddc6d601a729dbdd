package app.core

/**
 * Outcome of a failed call as the screens show it. getMessage is what the error text reads.
 */
sealed class LoginState(val message: String?) {

    class AuthError : LoginState("Wrong user name or password")

    class NoConnection : LoginState("No connection to the server")

    class ErrorResult(message: String?) : LoginState(message)

    override fun toString(): String = "${javaClass.simpleName}(message=$message)"
}

typealias ErrorResult = LoginState.ErrorResult

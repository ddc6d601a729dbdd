package app.core;

import android.content.Intent;

/**
 * A recoverable exception that also carries a numeric error code.
 */
public class CodedIntentException extends RecoverableException {
    public final int errorCode;

    public CodedIntentException(int errorCode, String message, Intent intent) {
        super(message, intent);
        this.errorCode = errorCode;
    }
}

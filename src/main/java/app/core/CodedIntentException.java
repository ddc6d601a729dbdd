/*
 * User-recoverable exception that carries a numeric error code set by the thrower, alongside its
 * message and resolving intent.
 */
package app.core;

import android.content.Intent;

import com.google.android.gms.common.UserRecoverableException;

public class CodedIntentException extends UserRecoverableException {
    public final int errorCode;

    public CodedIntentException(int errorCode, String message, Intent intent) {
        super(message, intent);
        this.errorCode = errorCode;
    }
}

package app.core;

import android.os.IBinder;

import com.google.android.gms.common.ConnectionResult;

/**
 * What BinderResultCreator reads back: a version number, the account accessor binder, the connection
 * result and two flags.
 */
public final class BinderResult {
    public final int number;
    public final IBinder binder;
    public final ConnectionResult status;
    public final boolean flag;
    public final boolean otherFlag;

    public BinderResult(int number, IBinder binder, ConnectionResult status, boolean flag, boolean otherFlag) {
        this.number = number;
        this.binder = binder;
        this.status = status;
        this.flag = flag;
        this.otherFlag = otherFlag;
    }
}

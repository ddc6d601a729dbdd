/*
 * Sends synchronous Binder transactions to a remote IBinder and reads back any exception the
 * remote side reported. A caller gets a request parcel from obtainParcel, which already carries
 * the interface token, writes its arguments, then hands it to transactRemote or
 * transactAndReadException. Both methods take ownership of that parcel and recycle it whatever the
 * outcome, so it must not be touched afterwards.
 */
package app.core;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BinderProxy implements IInterface {
    public final IBinder remote;
    public final String interfaceDescriptor;

    public BinderProxy(IBinder remote, String interfaceDescriptor) {
        this.remote = remote;
        this.interfaceDescriptor = interfaceDescriptor;
    }

    public final void transactRemote(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            // Flag 0 makes this a blocking two-way call that waits for the reply.
            this.remote.transact(code, data, reply, 0);
            // Rethrows, on this side, an exception that the remote service wrote into the reply
            // header.
            reply.readException();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    /**
     * Like transactRemote, but hands back the reply, positioned after the exception header. The
     * caller recycles it; on an exception it is recycled here.
     */
    public final Parcel transactAndReadException(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            this.remote.transact(code, data, reply, 0);
            reply.readException();
        } catch (RemoteException | RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            // The request parcel is released on success and on failure alike, but the reply is
            // released only on failure, because the caller still has to read it.
            data.recycle();
        }
        return reply;
    }

    public IBinder asBinder() {
        return this.remote;
    }

    public final Parcel obtainParcel() {
        Parcel data = Parcel.obtain();
        // The token goes in first so that the remote stub can check that the request targets the
        // interface it implements.
        data.writeInterfaceToken(this.interfaceDescriptor);
        return data;
    }
}

/*
 * Binder interface that fetches an Account across processes under one interface descriptor. Stub
 * is the receiving side: a subclass supplies getAccount, and zza answers incoming transactions
 * with it. Callers get an AccountAccessor from asInterface. When the binder lives in this process
 * that is the local Stub itself; otherwise it is a Proxy that sends transaction code 2 and reads
 * the Account from the reply.
 */
package app.core;

import android.accounts.Account;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.google.android.gms.internal.common.zzb;
import com.google.android.gms.internal.common.zzc;

public interface AccountAccessor extends IInterface {
    Account getAccount() throws RemoteException;

    abstract class Stub extends zzb implements AccountAccessor {
        public static AccountAccessor asInterface(IBinder binder) {
            // A null binder yields null rather than a Proxy.
            if (binder == null) {
                return null;
            }
            // queryLocalInterface returns an object only for a binder in this process registered
            // under this descriptor, so calls skip the Parcel round trip.
            IInterface local = binder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
            if (local instanceof AccountAccessor) {
                return (AccountAccessor) local;
            }
            return new Proxy(binder);
        }

        protected Stub() {
            // The descriptor passed here must be the same string asInterface and Proxy use, or the
            // local lookup above finds nothing.
            super("com.google.android.gms.common.internal.IAccountAccessor");
        }

        /**
         * Answers transaction code 2, the one Proxy.getAccount sends, with the account behind a
         * non-zero marker (0 stands for null). Other codes are not handled.
         */
        @Override
        protected final boolean zza(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 2) {
                return false;
            }
            Account account = getAccount();
            // The no-exception header goes first because the calling side reads it before the
            // payload.
            reply.writeNoException();
            if (account == null) {
                reply.writeInt(0);
            } else {
                reply.writeInt(1);
                account.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            }
            return true;
        }

        public static final class Proxy extends BinderProxy implements AccountAccessor {
            public Proxy(IBinder binder) {
                super(binder, "com.google.android.gms.common.internal.IAccountAccessor");
            }

            @Override
            public final Account getAccount() throws RemoteException {
                Parcel data = this.obtainParcel();
                // Code 2 is the one value zza answers; any other code makes the receiving side
                // return false.
                Parcel reply = this.transactAndReadException(2, data);
                Account account = (Account) zzc.zza(reply, Account.CREATOR);
                // The reply is recycled only after the Account has been read out of it.
                reply.recycle();
                return account;
            }
        }
    }
}

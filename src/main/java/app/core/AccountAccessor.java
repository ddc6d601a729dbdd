package app.core;

import android.accounts.Account;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface AccountAccessor extends IInterface {
    Account getAccount() throws RemoteException;

    abstract class Stub extends BaseStub implements AccountAccessor {
        /**
         * Returns null for a null binder. An implementation in this process is returned directly;
         * otherwise calls go through Proxy.
         */
        public static AccountAccessor asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // Must be the same descriptor string that Proxy passes to its base class.
            IInterface local = binder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
            if (local instanceof AccountAccessor) {
                return (AccountAccessor) local;
            }
            return new Proxy(binder);
        }

        protected Stub() {
            super(null);
        }

        public static final class Proxy extends BaseProxy implements AccountAccessor {
            public Proxy(IBinder binder) {
                super(binder, "com.google.android.gms.common.internal.IAccountAccessor");
            }

            @Override
            public final Account getAccount() throws RemoteException {
                Parcel data = this.obtainData();
                // Transaction code 2 must match the code the remote side handles for getAccount.
                Parcel reply = this.transactAndReadException(2, data);
                Account account = ParcelUtils.createParcelable(reply, Account.CREATOR);
                // The reply is recycled only after the account has been read. An exception before
                // this line skips the recycle.
                reply.recycle();
                return account;
            }
        }
    }
}

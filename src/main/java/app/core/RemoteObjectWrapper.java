/*
 * Binder interface for the IObjectWrapper descriptor with no methods of its own; Stub.asInterface
 * turns an IBinder into it.
 */
package app.core;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.internal.common.zzb;

public interface RemoteObjectWrapper extends IInterface {
    public static class Stub extends zzb implements RemoteObjectWrapper {

        public Stub() {
            super("com.google.android.gms.dynamic.IObjectWrapper");
        }

        /**
         * A null binder gives null, and a same-process binder that already implements the
         * interface is returned as is. Any other binder is wrapped in a Proxy that talks to it
         * under the same descriptor.
         */
        public static RemoteObjectWrapper asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
            if (queryLocalInterface instanceof RemoteObjectWrapper) {
                return (RemoteObjectWrapper) queryLocalInterface;
            }
            return new Proxy(binder);
        }

        public static final class Proxy extends BinderProxy implements RemoteObjectWrapper {
            public Proxy(IBinder binder) {
                super(binder, "com.google.android.gms.dynamic.IObjectWrapper");
            }
        }
    }

}

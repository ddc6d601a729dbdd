package app.core;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;

/**
 * Owns the service bindings: the context and connector they bind with, the lock they share, and
 * the handler on which a bind that takes longer than the timeout is given up.
 */
public final class ConnectionManager implements Handler.Callback {

    /**
     * Binds and unbinds services for the bindings.
     */
    public interface Connector {
        boolean bindService(Context context, String callingPackage, Intent intent, ServiceConnection connection, int flags);

        void unbindService(Context context, ServiceConnection connection);
    }

    /**
     * One binding per options; also the lock the bindings share.
     */
    public final HashMap<ConnectionRequest.Options, ServiceConnection> bindings = new HashMap<>();
    public final Context context;
    public final Connector connector;
    public final Handler handler;
    public final long timeout;

    public ConnectionManager(Context context, Connector connector, Looper looper, long timeout) {
        this.context = context;
        this.connector = connector;
        this.handler = new Handler(looper, this);
        this.timeout = timeout;
    }

    public static Connector getConnector(ConnectionManager manager) {
        return manager.connector;
    }

    public static Context getContext(ConnectionManager manager) {
        return manager.context;
    }

    public static Handler getHandler(ConnectionManager manager) {
        return manager.handler;
    }

    public static long getTimeout(ConnectionManager manager) {
        return manager.timeout;
    }

    public static Object getLock(ConnectionManager manager) {
        return manager.bindings;
    }

    /**
     * Message 1 (its obj the options) is a bind timeout: connecting, disconnecting and unbinding
     * remove it, so when it arrives the bind is still pending and the binding for those options is
     * told the service is disconnected.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what != 1) {
            return false;
        }
        synchronized (bindings) {
            ConnectionRequest.Options options = (ConnectionRequest.Options) msg.obj;
            ServiceConnection binding = bindings.get(options);
            if (binding != null) {
                binding.onServiceDisconnected(options.getResolveIn(context).getComponent());
            }
        }
        return true;
    }
}

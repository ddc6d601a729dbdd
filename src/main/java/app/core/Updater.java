package app.core;

import android.os.IInterface;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Scope;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Keeps one listener per session key, for the results its sessions cannot act on themselves.
 */
public class Updater {
    public final Map<Object, Listener> listeners = new HashMap<>();

    public static Map<Object, Listener> getListeners(Updater updater) {
        return updater.listeners;
    }

    /**
     * Receives a session's result.
     */
    public interface Listener {
        void onResult(ConnectionResult result);
    }

    /**
     * The client a session connects.
     */
    public interface Client {
        boolean requiresSignIn();

        /**
         * Connects through the given account accessor (may be null) with the given scopes.
         */
        void connect(IInterface accountAccessor, Set<Scope> scopes);
    }

    /**
     * One client's session, registered under its key. The caller says how sign-in is asked for.
     */
    public abstract static class Session {
        public final Updater updater;
        public final Object key;
        public final Client client;
        public boolean ready;

        public Session(Updater updater, Object key, Client client) {
            this.updater = updater;
            this.key = key;
            this.client = client;
        }

        public abstract void signIn();

        public static void setReady(Session session, boolean ready) {
            session.ready = ready;
        }

        public static Client getClient(Session session) {
            return session.client;
        }

        public static Object getKey(Session session) {
            return session.key;
        }

        public static void requestSignIn(Session session) {
            session.signIn();
        }
    }

    /**
     * Does one update; the caller says what it is.
     */
    public abstract static class Worker {
        public abstract void update();

        public static void runUpdate(Worker worker) {
            worker.update();
        }
    }
}

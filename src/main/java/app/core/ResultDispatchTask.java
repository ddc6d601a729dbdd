/*
 * Handles one connection result for an Updater session. On success it marks the session ready and
 * then either starts sign-in or connects the client directly. On failure it hands the unchanged
 * result to the listener registered under the session's key.
 */
package app.core;

import com.google.android.gms.common.ConnectionResult;

import java.util.Collections;

public final class ResultDispatchTask implements java.lang.Runnable {
    public final Updater.Session session;
    public final ConnectionResult result;

    public ResultDispatchTask(Updater.Session session, ConnectionResult status) {
        this.session = session;
        this.result = status;}

    @Override
    public final void run() {
        if (this.result.isSuccess()) {
            Updater.Session.setReady(this.session, true);
            if (Updater.Session.getClient(this.session).requiresSignIn()) {
                Updater.Session.requestSignIn(this.session);
                return;
            }
            try {
                // A SecurityException from connect is reported to the listener as DEVELOPER_ERROR
                // instead of propagating.
                Updater.Session.getClient(this.session).connect(null, Collections.emptySet());
                return;
            } catch (SecurityException e) {
                Updater.getListeners(this.session.updater).get(Updater.Session.getKey(this.session)).onResult(new ConnectionResult(ConnectionResult.DEVELOPER_ERROR));
                return;
            }
        }
        // Reached only for unsuccessful results, because every success branch returns earlier.
        Updater.getListeners(this.session.updater).get(Updater.Session.getKey(this.session)).onResult(this.result);
    }
}

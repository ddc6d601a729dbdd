/*
 * Callbacks reporting a connection being made or suspended, with hint and cause.
 */
package app.core;

import android.os.Bundle;

public interface ConnectionCallbacks {

    void onConnected(Bundle connectionHint);

    void onConnectionSuspended(int cause);
}

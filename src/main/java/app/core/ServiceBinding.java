/*
 * Shared service connection for one set of connection options, registered in its owner
 * ConnectionManager's bindings map when constructed. bind starts an Android service bind; on
 * success it posts a delayed timeout message on the owner's handler keyed by the options, and on
 * failure it marks the binding not connected and unbinds. The connect and disconnect callbacks run
 * under the owner's lock: they cancel that message, record the binder and component, and pass the
 * event to every registered ServiceConnection. Callers add and remove connections and read state,
 * bound, binder and component name back through getters.
 */
package app.core;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;

import java.util.HashSet;
import java.util.Set;

public final class ServiceBinding implements ServiceConnection {
   public final ConnectionRequest.Options options;
   public final Set<ServiceConnection> connections;
   // 1 = connected, 2 = not connected, 3 = bind in progress
   public int state;
   public boolean bound;
   public ComponentName componentName;
   public IBinder binder;
   public final ConnectionManager owner;

   public final void bind(String callingPackage) {
      // State moves to 3 before the bind is requested.
      this.state = 3;
      this.bound = ConnectionManager.getConnector(this.owner).bindService(ConnectionManager.getContext(this.owner), callingPackage, this.options.getResolveIn(ConnectionManager.getContext(this.owner)), this, this.options.getFlags());
      if (this.bound) {
         Message expire = ConnectionManager.getHandler(this.owner).obtainMessage(1, this.options);
         // Message what 1 with the options as its object; the callbacks and unbind remove exactly
         // this pair, so a reply or an unbind before the timeout cancels it.
         ConnectionManager.getHandler(this.owner).sendMessageDelayed(expire, ConnectionManager.getTimeout(this.owner));
      } else {
         this.state = 2;

         try {
            // A failed bind is still unbound, and the IllegalArgumentException thrown when nothing
            // is registered is ignored.
            ConnectionManager.getConnector(this.owner).unbindService(ConnectionManager.getContext(this.owner), this);
         } catch (IllegalArgumentException ignored) {
         }
      }

   }

   public final void unbind(String callingPackage) {
      // The pending timeout is cancelled first, so it cannot fire for a binding that is already
      // released.
      ConnectionManager.getHandler(this.owner).removeMessages(1, this.options);
      ConnectionManager.getConnector(this.owner).unbindService(ConnectionManager.getContext(this.owner), this);
      this.bound = false;
      this.state = 2;
   }

   public final int getState() {
      return this.state;
   }

   public final boolean isBound() {
      return this.bound;
   }

   public final boolean hasNoConnections() {
      return this.connections.isEmpty();
   }

   @Override
   public final void onServiceConnected(ComponentName name, IBinder service) {
      synchronized (ConnectionManager.getLock(this.owner)) {
         ConnectionManager.getHandler(this.owner).removeMessages(1, this.options);
         this.binder = service;
         this.componentName = name;
         // Every registered connection hears the same name and binder; a connection added later
         // gets no replay from this method.
         for (ServiceConnection connection : this.connections) {
            connection.onServiceConnected(name, service);
         }

         // Set to connected only after all listeners have been told.
         this.state = 1;
      }

   }

   @Override
   public final void onServiceDisconnected(ComponentName name) {
      synchronized (ConnectionManager.getLock(this.owner)) {
         ConnectionManager.getHandler(this.owner).removeMessages(1, this.options);
         // The binder is dropped, but the component name is kept as the one just disconnected.
         this.binder = null;
         this.componentName = name;
         for (ServiceConnection connection : this.connections) {
            connection.onServiceDisconnected(name);
         }

         this.state = 2;
      }

   }

   public final void addConnection(ServiceConnection connection, String callingPackage) {
      ConnectionManager.getConnector(this.owner);
      ConnectionManager.getContext(this.owner);
      this.options.getResolveIn(ConnectionManager.getContext(this.owner));
      // Connections are held in a HashSet, so adding the same connection twice keeps one entry.
      this.connections.add(connection);
   }

   public final void removeConnection(ServiceConnection connection, String callingPackage) {
      ConnectionManager.getConnector(this.owner);
      ConnectionManager.getContext(this.owner);
      // Removing a connection that is not present changes nothing.
      this.connections.remove(connection);
   }

   public final boolean hasConnection(ServiceConnection connection) {
      return this.connections.contains(connection);
   }

   public final IBinder getBinder() {
      return this.binder;
   }

   public final ComponentName getComponentName() {
      return this.componentName;
   }

   public ServiceBinding(ConnectionManager owner, ConnectionRequest.Options options) {
      this.owner = owner;
      this.options = options;
      this.connections = new HashSet<>();
      // Starts not connected and is stored under its options, so a later binding with equal
      // options replaces this one in owner.bindings.
      this.state = 2;
      owner.bindings.put(options, this);
   }
}

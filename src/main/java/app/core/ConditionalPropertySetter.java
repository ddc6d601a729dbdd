/*
 * Task queued on an AdManager that sets a conditional user property. When it runs, it passes the
 * given Bundle and the task's inherited timestamp to the host's service.
 */
package app.core;

import android.os.Bundle;

public final class ConditionalPropertySetter extends AdManager.Task {
   public final Bundle properties;
   public final AdManager host;

   public ConditionalPropertySetter(AdManager host, Bundle properties) {
      // host.super() binds this task to host as the enclosing AdManager of the inner Task class.
      host.super();
      this.host = host;
      this.properties = properties;
   }

   @Override
   public final void run() {
      AdManager.serviceOf(this.host).setConditionalUserProperty(this.properties, this.timestamp);
   }
}

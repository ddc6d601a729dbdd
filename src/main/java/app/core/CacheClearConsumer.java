/*
 * Rx consumer that, for each Disposable it receives, resets the owning VinViewModel's state value
 * to null, ignoring the Disposable itself.
 */
package app.core;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public final class CacheClearConsumer implements Consumer<Disposable> {
   public final VinViewModel owner;

   @Override
   public final void accept(Disposable event) {
      this.owner.getState().setValue(null);
   }

   public CacheClearConsumer(VinViewModel owner) {
      this.owner = owner;
   }
}

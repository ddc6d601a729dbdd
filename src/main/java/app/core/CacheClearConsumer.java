package app.core;

/**
 * Every event clears the owner's error value; the event itself is ignored.
 */
public final class CacheClearConsumer<T> implements Consumer<Event> {
   public final VinViewModel owner;

   @Override
   public final void accept(Event event) {
      VinViewModel.access$getErrorLiveData$p(this.owner).setValue((Object) null);
   }

   public CacheClearConsumer(VinViewModel owner) {
      this.owner = owner;
   }
}

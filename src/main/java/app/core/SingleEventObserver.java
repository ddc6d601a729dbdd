package app.core;

import androidx.lifecycle.Observer;

/**
 * Passes a SingleLiveEvent's value on only while it is pending, and clears pending as it does, so
 * each value reaches the wrapped observer once.
 */
public final class SingleEventObserver<T> implements Observer<T> {
    public final SingleLiveEvent<T> event;
    public final Observer<? super T> observer;

    public SingleEventObserver(SingleLiveEvent<T> event, Observer<? super T> observer) {
        this.event = event;
        this.observer = observer;
    }

    @Override
    public void onChanged(T t) {
        if (SingleLiveEvent.getPending(this.event).compareAndSet(true, false)) {
            this.observer.onChanged(t);
        }
    }
}

/*
 * LiveData that marks each new value as pending and wraps each observer in a SingleEventObserver
 * built with this instance. Other classes reach the pending flag through getPending. A warning is
 * logged when an observer is added while another one is active.
 */
package app.core;

import android.util.Log;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SingleLiveEvent<T> extends MutableLiveData<T> {
    public static final Companion Companion = new Companion(null);
    public final AtomicBoolean pending = new AtomicBoolean(false);

    /**
     * Returns the same AtomicBoolean instance, not a copy, so other classes can test and clear the
     * flag.
     */
    public static final AtomicBoolean getPending(SingleLiveEvent singleLiveEvent) {
        return singleLiveEvent.pending;
    }

    @Override
    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        Intrinsics.checkNotNullParameter(observer, "observer");
        if (hasActiveObservers()) {
            Log.w("SingleLiveEvent", "Multiple observers registered but only one will be notified of changes.");
        }
        super.observe(owner, new SingleEventObserver(this, observer));
    }

    @Override
    public void setValue(T t) {
        // setValue dispatches to active observers synchronously, so the flag must already be true
        // when they are called. postValue also ends in setValue, so posted values get marked as
        // well.
        this.pending.set(true);
        super.setValue(t);
    }

    /**
     * Empty holder object; it has no members of its own.
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}

package app.core;

import android.content.Context;
import android.os.Handler;

import androidx.fragment.app.FragmentController;
import androidx.fragment.app.FragmentHostCallback;
import androidx.loader.app.LoaderManager;

/**
 * Hosts fragments for an object of type E: it owns the controller of their fragment manager and
 * gives their views a container.
 */
public abstract class FragmentHost<E> extends FragmentHostCallback<E> {
    public final FragmentController fragmentManager;

    public FragmentHost(Context context, Handler handler, int windowAnimations) {
        super(context, handler, windowAnimations);
        this.fragmentManager = FragmentController.createController(this);
    }

    public abstract LoaderManager getLoaderManager();
}

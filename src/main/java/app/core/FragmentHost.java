package app.core;

import androidx.fragment.app.FragmentContainer;
import androidx.loader.app.LoaderManager;

/**
 * Hosts fragments for an object of type E: it owns their fragment manager and gives their views a
 * container.
 */
public abstract class FragmentHost<E> extends FragmentContainer {
    public final FragmentManagerState fragmentManager;

    public FragmentHost(FragmentManagerState fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public abstract LoaderManager getLoaderManager();
}

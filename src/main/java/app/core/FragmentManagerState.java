package app.core;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentContainer;

/**
 * The fragment manager of a {@link FragmentHost}: it moves the host's fragments through the host's
 * lifecycle, saves and restores their state and dispatches menu calls to them.
 */
public interface FragmentManagerState {

    Fragment findFragmentByWho(String who);

    FragmentManagerState getFragmentManager();

    void setUserVisibleHint(boolean isVisibleToUser);

    void dispatchActivityCreated();

    void noteStateNotSaved();

    void dispatchCreate();

    void dispatchResume();

    void dispatchStart();

    void dispatchStop();

    void dispatchPause();

    Parcelable saveAllState();

    void restoreAllState(Parcelable savedState, FragmentManagerState nonConfig);

    void dispatchDestroyView();

    void dispatchDestroy();

    void dispatchConfigurationChanged(Configuration newConfig);

    void dispatchMultiWindowModeChanged(boolean isInMultiWindowMode);

    boolean dispatchCreateOptionsMenu(Menu menu, MenuInflater inflater);

    /**
     * Attaches the manager to its host, which also serves as the container of the fragments' views.
     */
    void onAttachFragment(FragmentHost<?> host, FragmentContainer container, Fragment parent);

    boolean dispatchPrepareOptionsMenu(Menu menu);

    boolean dispatchOptionsItemSelected(MenuItem item);

    boolean dispatchContextItemSelected(MenuItem item);

    void dispatchOptionsMenuClosed(Menu menu);

    boolean execPendingTransactions();

    View onCreateView(View parent, String name, Context context, AttributeSet attributeSet);
}

/*
 * Gives an activity-side controller one front for driving a FragmentHost's fragment manager.
 * Lifecycle dispatches, menu events, state save and restore, configuration changes and view
 * inflation all pass straight to host.fragmentManager. The delegate keeps no state of its own
 * beyond the host. The loader manager comes from the host itself rather than from its manager.
 */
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentManagerNonConfig;
import androidx.loader.app.LoaderManager;

public class FragmentHostDelegate {
    public final FragmentHost<?> host;

    public FragmentHostDelegate(FragmentHost<?> host) {
        this.host = host;
    }

    public static FragmentHostDelegate obtain(FragmentHost<?> host) {
        // Same as the constructor; each call makes a new delegate around the host.
        return new FragmentHostDelegate(host);
    }

    public Fragment findFragmentByWho(String who) {
        // Looks a fragment up by its internal who identifier rather than by tag or id.
        return host.fragmentManager.findFragmentByWho(who);
    }

    public FragmentManager getFragmentManager() {
        // Returns the support manager behind host.fragmentManager, not that object itself.
        return host.fragmentManager.getSupportFragmentManager();
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Walks only the fragments the support manager holds right now; with none added, nothing
        // happens.
        for (Fragment fragment : host.fragmentManager.getSupportFragmentManager().getFragments()) {
            fragment.setUserVisibleHint(isVisibleToUser);
        }
    }

    public void dispatchActivityCreated() {
        host.fragmentManager.dispatchActivityCreated();
    }

    public void noteStateNotSaved() {
        host.fragmentManager.noteStateNotSaved();
    }

    public void dispatchCreate() {
        host.fragmentManager.dispatchCreate();
    }

    public void dispatchResume() {
        host.fragmentManager.dispatchResume();
    }

    public void dispatchStart() {
        host.fragmentManager.dispatchStart();
    }

    public void dispatchStop() {
        host.fragmentManager.dispatchStop();
    }

    public void dispatchPause() {
        host.fragmentManager.dispatchPause();
    }

    public Parcelable saveAllState() {
        // The returned parcelable is meant for the caller's saved instance state and is what
        // restoreAllState takes back.
        return host.fragmentManager.saveAllState();
    }

    public void restoreAllState(Parcelable savedState, FragmentManagerNonConfig nonConfig) {
        // Pairs the parcelable from saveAllState with the non-config part kept across a
        // configuration change.
        host.fragmentManager.restoreAllState(savedState, nonConfig);
    }

    public void dispatchDestroyView() {
        host.fragmentManager.dispatchDestroyView();
    }

    public void dispatchDestroy() {
        host.fragmentManager.dispatchDestroy();
    }

    public void dispatchConfigurationChanged(Configuration newConfig) {
        host.fragmentManager.dispatchConfigurationChanged(newConfig);
    }

    public void dispatchMultiWindowModeChanged(boolean isInMultiWindowMode) {
        host.fragmentManager.dispatchMultiWindowModeChanged(isInMultiWindowMode);
    }

    public boolean dispatchCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Boolean results from the menu dispatches come straight from the manager unchanged.
        return host.fragmentManager.dispatchCreateOptionsMenu(menu, inflater);
    }

    /**
     * Attaches the host, which is also the container of the fragments' views, to its manager under
     * the given parent fragment (null for none); the manager serves only after this.
     */
    public void attachHost(Fragment parent) {
        host.fragmentManager.attachHost(parent);
    }

    public boolean dispatchPrepareOptionsMenu(Menu menu) {
        return host.fragmentManager.dispatchPrepareOptionsMenu(menu);
    }

    public boolean dispatchOptionsItemSelected(MenuItem item) {
        return host.fragmentManager.dispatchOptionsItemSelected(item);
    }

    public boolean dispatchContextItemSelected(MenuItem item) {
        return host.fragmentManager.dispatchContextItemSelected(item);
    }

    public void dispatchOptionsMenuClosed(Menu menu) {
        host.fragmentManager.dispatchOptionsMenuClosed(menu);
    }

    public boolean execPendingTransactions() {
        // Runs queued fragment transactions at once instead of waiting for them to be scheduled;
        // the flag is whatever execPendingActions reports.
        return host.fragmentManager.execPendingActions();
    }

    public LoaderManager getLoaderManager() {
        return host.getLoaderManager();
    }

    public View onCreateView(View parent, String name, Context context, AttributeSet attributeSet) {
        // Hands layout inflation to the manager so that it can build views for the tags it
        // handles.
        return host.fragmentManager.onCreateView(parent, name, context, attributeSet);
    }
}

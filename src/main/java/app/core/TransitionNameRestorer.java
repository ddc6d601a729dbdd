/*
 * Walks four parallel lists in step. The view at index i in each view list gets the name at index
 * i in its matching name list.
 */
package app.core;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentTransitionImpl;

import java.util.ArrayList;

/** Applies the given transition names to the given views. */
public class TransitionNameRestorer implements Runnable
{
    public final FragmentTransitionImpl owner;
    public final ArrayList sourceViews;
    public final ArrayList sourceNames;
    public final ArrayList targetViews;
    public final ArrayList targetNames;
    public final int count;

    public TransitionNameRestorer(FragmentTransitionImpl owner, int count, ArrayList sourceViews, ArrayList sourceNames,
        ArrayList targetViews, ArrayList targetNames)
    {
        this.owner = owner;
        this.count = count;
        this.sourceViews = sourceViews;
        this.sourceNames = sourceNames;
        this.targetViews = targetViews;
        this.targetNames = targetNames;
    }

    @Override
    public void run()
    {
        // count must not exceed the size of any of the four lists, or get throws
        // IndexOutOfBoundsException, and a count of 0 does nothing. With count 2, source views 0
        // and 1 get source names 0 and 1, and the target lists are paired the same way.
        for (int i = 0; i < count; i++)
        {
            ViewCompat.setTransitionName((View) sourceViews.get(i), (String) sourceNames.get(i));
            ViewCompat.setTransitionName((View) targetViews.get(i), (String) targetNames.get(i));
        }
    }

}

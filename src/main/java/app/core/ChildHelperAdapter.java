/*
 * Adapts a recycler layout manager to the ViewFinder helper interface, so the finder can measure
 * children against the parent's visible span. Child bounds are the decorated edges widened by the
 * child's margins, and parent bounds lie inside the padding.
 */
package app.core;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ChildHelperAdapter implements ViewFinder.ViewHelper {

    public final RecyclerListView.RecyclerLayoutManager layoutManager;

    public ChildHelperAdapter(RecyclerListView.RecyclerLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public int getChildStart(View childView) {
        // Children must carry RecyclerView.LayoutParams, or the cast throws.
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) childView.getLayoutParams();
        // Subtracting the left margin moves the start outward: a decorated start of 40 with a
        // margin of 8 gives 32.
        return layoutManager.getDecoratedStart(childView) - lp.leftMargin;
    }
    @Override
    public int getChildEnd(View childView) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) childView.getLayoutParams();
        // Adding the right margin extends the end outward, so margins count as part of the child.
        return  layoutManager.getDecoratedEnd(childView) + lp.rightMargin;
    }

    @Override
    public int getParentStart() {
        return layoutManager.getStartAfterPadding();
    }

    @Override
    public int getParentEnd() {
        return layoutManager.getEndAfterPadding();
    }

    @Override
    public View getChildAt(int index) {
        return layoutManager.getChildAt(index);
    }
}

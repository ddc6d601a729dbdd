package app.core;

import android.view.View;
import android.view.ViewGroup;

/**
 * Holds the layout manager that measures a list's children along the horizontal axis.
 */
public class RecyclerListView {

    /**
     * Reads the edges of a parent's children and the parent's padded edges, from left to right.
     * The children carry no decorations, so their decorated edges are their own.
     */
    public static class RecyclerLayoutManager {

        public final ViewGroup parent;

        public RecyclerLayoutManager(ViewGroup parent) {
            this.parent = parent;
        }

        public View getChildAt(int index) {
            return parent.getChildAt(index);
        }

        public int getDecoratedStart(View child) {
            return child.getLeft();
        }

        public int getDecoratedEnd(View child) {
            return child.getRight();
        }

        /**
         * @return The first position after the parent's start padding.
         */
        public int getStartAfterPadding() {
            return parent.getPaddingLeft();
        }

        /**
         * @return The last position before the parent's end padding.
         */
        public int getEndAfterPadding() {
            return parent.getWidth() - parent.getPaddingRight();
        }
    }
}

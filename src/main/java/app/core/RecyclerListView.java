package app.core;

import android.view.View;
import android.view.ViewGroup;

/**
 * Holds the layout manager that measures a list's children along the horizontal axis, and the
 * item view holder as ChildHelper and ListItemAnimator read it.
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

    /**
     * One list item: its view, the position it was laid out at, and whether its data is invalid
     * or its item removed.
     */
    public static class ViewHolder {

        public final View itemView;

        public int position;

        public boolean invalid;

        public boolean removed;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /**
         * @return The position of the item in the last layout.
         */
        public int getLayoutPosition() {
            return position;
        }

        /**
         * @return Whether the holder's data is invalid and must be bound again.
         */
        public boolean isInvalid() {
            return invalid;
        }

        /**
         * @return Whether the holder's item was removed from the data set.
         */
        public boolean isRemoved() {
            return removed;
        }
    }
}

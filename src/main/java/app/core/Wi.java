package app.core;

import android.view.View;

/**
 * Holds the item view holder of a list, as ChildHelper and ListItemAnimator read it.
 */
public class Wi {

    /**
     * One list item: its view, the position it was laid out at, and whether its data is invalid
     * or its item removed.
     */
    public static class x {

        public final View itemView;

        public int position;

        public boolean invalid;

        public boolean removed;

        public x(View itemView) {
            this.itemView = itemView;
        }

        /**
         * @return The position of the item in the last layout.
         */
        public int j() {
            return position;
        }

        /**
         * @return Whether the holder's data is invalid and must be bound again.
         */
        public boolean o() {
            return invalid;
        }

        /**
         * @return Whether the holder's item was removed from the data set.
         */
        public boolean q() {
            return removed;
        }
    }
}

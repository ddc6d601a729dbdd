package app.core;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the parent's children so hidden ones can be skipped. An offset is an index among all
 * children; a filtered index counts only visible ones. Bit i of mBucket is set when the child at
 * offset i is hidden, and every add and remove shifts the bits to stay aligned with the children.
 */
public class ChildHelper {

    interface Callback {

        int getChildCount();

        void addView(View child, int index);

        int indexOfChild(View view);

        void removeViewAt(int index);

        View getChildAt(int offset);

        void removeAllViews();

        RecyclerListView.ViewHolder getChildViewHolder(View view);

        void attachViewToParent(View child, int index, ViewGroup.LayoutParams layoutParams);

        void detachViewFromParent(int offset);

        void onEnteredHiddenState(View child);

        void onLeftHiddenState(View child);
    }

    public final Callback mCallback;

    public final BitVector mBucket;

    public final List<View> mHiddenViews;

    public ChildHelper(Callback callback) {
        mCallback = callback;
        mBucket = new BitVector();
        mHiddenViews = new ArrayList<View>();
    }

    /**
     * Adds a view to the hidden list and notifies the callback.
     *
     * @param child View to track as hidden.
     */
    public final void hideViewInternal(View child) {
        // Only records the view; callers must set the matching bit.
        mHiddenViews.add(child);
        mCallback.onEnteredHiddenState(child);
    }

    /**
     * Marks a child view as hidden
     *
     * @param child View to hide.
     */
    public void hideView(View child) {
        final int offset = mCallback.indexOfChild(child);
        if (offset < 0) {
            throw new IllegalArgumentException("view is not a child, cannot hide " + child);
        }
        // The bit is set first, then the hidden list updated, so both agree before the callback
        // hears of it.
        mBucket.set(offset);
        hideViewInternal(child);
    }

    /**
     * Unhides a previously hidden view.
     *
     * @param child View to make visible.
     */
    public void unhideView(View child) {
        // get the on-screen position of the view
        final int offset = mCallback.indexOfChild(child);
        if (offset < 0) {
            throw new IllegalArgumentException("view is not a child, cannot hide " + child);
        }
        // if the view was not hidden => throw exception
        if (!mBucket.get(offset)) {
            throw new RuntimeException("trying to unhide a view that was not hidden" + child);
        }
        // remove the bit that represents the hide on that particular position.
        mBucket.clear(offset);
        removeFromHidden(child);
    }

    // returns true if the child was in the hidden list and is removed from it
    public final boolean removeFromHidden(View child) {
        // if actually removed then let the callback know
        if (mHiddenViews.remove(child)) {
            // The callback hears only of views that were in the list; the bucket is left to the
            // caller.
            mCallback.onLeftHiddenState(child);
            return true;
        }
        return false;
    }

    /**
     * Translates an index among the visible children into an index among
     * all children, skipping the hidden views.
     *
     * @param childIndex The index among the visible children.
     *
     * @return The index among all children, or -1 if there is none.
     */
    public final int getOffsetIndex(int childIndex) {
        if (childIndex < 0) {
            return -1; //anomalous value to catch errors
        }

        // Example with offsets 1 and 2 hidden among 5 children and childIndex 2. At i=2 one is
        // hidden before, so jump 1. At i=3 two are, so jump 1. At i=4 diff is 0 and bit 4 is
        // clear, giving 4. A jump never overshoots, as each step raises the visible count by at
        // most one.
        final int childCount = mCallback.getChildCount();
        int diff;
        // jump ahead by the number of hidden views passed so far
        for (int i = childIndex; i < childCount; i += diff) {
            final int hiddenCount = mBucket.countBitsBefore(i);
            diff = childIndex - (i - hiddenCount);
            if (diff == 0) {
                // A hidden child at the found offset has the same visible count before it, so the
                // next visible child is taken.
                while (mBucket.get(i)) {
                    i++;
                }
                return i;
            }
        }
        // Reached when there is no visible child at childIndex.
        return -1;
    }

    /**
     * Adds a view after the last child.
     *
     * @param child View to add.
     * @param hide Whether the view should be hidden.
     */
    public void addView(View child, boolean hide) {
        addView(child, -1, hide);
    }

    /**
     * Adds a view at an index.
     *
     * @param child View to add.
     * @param index The index at which the view should be added; a negative
     * value adds the view after the last child.
     * @param hide Whether the view should be hidden.
     */
    public void addView(View child, int index, boolean hide) {
        final int offset;
        // The bit is inserted before the parent gets the view, and a hidden view is reported
        // before it is added.
        if (index < 0) {
            offset = mCallback.getChildCount();
        } else {
            offset = getOffsetIndex(index);
        }
        // shift offset on every child under that index.
        mBucket.insert(offset, hide);
        if (hide) {
            hideViewInternal(child);
        }
        mCallback.addView(child, offset);
    }

    /**
     * Attaches a view to the parent at an index.
     *
     * @param child View to attach.
     * @param index The index at which the view should be attached; a negative
     * value attaches the view after the last child.
     * @param params Layout parameters for the view.
     * @param hide Whether the view should be hidden.
     */
    public void addViewAt(View child, int index, ViewGroup.LayoutParams params, boolean hide) {
        final int offset;
        if (index < 0) {
            offset = mCallback.getChildCount();
        } else {
            offset = getOffsetIndex(index);
        }

        mBucket.insert(offset, hide);
        if (hide) {
            hideViewInternal(child);
        }
        mCallback.attachViewToParent(child, offset, params);
    }

    /**
     * Returns the number of children that are not hidden.
     *
     * @return Number of children that are not hidden.
     * @see #getChildAt(int)
     */
    public int getChildCount() {
        // Assumes mHiddenViews holds exactly the children whose bits are set.
        return mCallback.getChildCount() - mHiddenViews.size();
    }

    /**
     * Returns the total number of children.
     *
     * @return The total number of children including the hidden views.
     * @see #getUnfilteredChildAt(int)
     */
    public int getUnfilteredChildCount() {
        return mCallback.getChildCount();
    }

    /**
     * Returns a child by visible index.
     *
     * @param index The N<sup>th</sup> index of the visible view;
     * @return The child that was on a specific index.
     * @see #getChildCount()
     * @see #getUnfilteredChildAt(int)
     */
    public View getChildAt(int index) {
        final int offset = getOffsetIndex(index);
        return mCallback.getChildAt(offset);
    }

    /**
     * Returns a child by its real index.
     *
     * @param index the provided index to query
     *
     * @return the child at index index
     */
    public View getUnfilteredChildAt(int index) {
        return mCallback.getChildAt(index);
    }

    /**
     * Finds a hidden view whose holder has the given position and is
     * neither invalid nor removed.
     */
    public View findHiddenView(int position) {
        for (int i = 0, count = mHiddenViews.size(); i < count; i++) {
            final View view = mHiddenViews.get(i);
            final RecyclerListView.ViewHolder holder = mCallback.getChildViewHolder(view);
            if (holder.getLayoutPosition() == position && !holder.isInvalid() && !holder.isRemoved()) {
                return view;
            }
        }
        return null;
    }

    /**
     * Removes all children, hidden ones included, and resets the hidden state.
     */
    public void removeAllViewsUnfiltered() {
        mBucket.reset();
        // Each hidden view is reported as leaving the hidden state before the parent drops all
        // children.
        for (int i = mHiddenViews.size() - 1; i >= 0; i--) {
            mCallback.onLeftHiddenState(mHiddenViews.get(i));
            mHiddenViews.remove(i);
        }
        mCallback.removeAllViews();
    }

    public boolean isHidden(View view) {
        return mHiddenViews.contains(view);
    }

    public int indexOfChild(View child) {
        final int index = mCallback.indexOfChild(child);
        if (index == -1) {
            return -1;
        }
        // Hidden children have no filtered index. Otherwise, with offset 1 hidden, the child at
        // offset 3 has filtered index 2.
        if (mBucket.get(index)) {
            return -1;
        }
        return index - mBucket.countBitsBefore(index);
    }

    /**
     * Removes a view by filtered index
     * @param index Index of the view to remove
     * @see #getChildAt(int)
     */
    public void removeViewAt(int index) {
        // dynamic index on the data.
        final int offset = getOffsetIndex(index);
        // store a reference to that view
        final View view = mCallback.getChildAt(offset);
        // Nothing changes when the callback gives no view for the offset.
        if (view == null) {
            return;
        }
        // remove the on hide of a view on that particular position
        if (mBucket.remove(offset)) {
            // mBucket.remove has already shifted the higher bits down; only a hidden view is taken
            // off the list.
            removeFromHidden(view);
        }
        // remove the view from the data on that index
        mCallback.removeViewAt(offset);
    }

    /**
     * Detaches the child at a filtered index from the parent
     * @param index filtered index
     */
    public void detachViewAt(int index) {
        final int offset = getOffsetIndex(index);
        // Only the bits are shifted here; the hidden list is not touched.
        mBucket.remove(offset);
        mCallback.detachViewFromParent(offset);
    }

    /**
     * Removes a view from the parent if it is a child. Otherwise does
     * nothing.
     * @param view The view to remove.
     */
    public void removeView(View view) {
        final int index = mCallback.indexOfChild(view);
        if (index < 0) {
            return;
        }
        if (mBucket.remove(index)) {
            removeFromHidden(view);
        }
        mCallback.removeViewAt(index);
    }

    /**
     * Removes the view if it is marked as hidden.
     * @param view The view in question.
     * @return true if the view is not a child any more or was hidden and is
     * removed, false otherwise.
     */
    public boolean removeViewIfHidden(View view) {
        final int index = mCallback.indexOfChild(view);
        // A view no longer in the parent is dropped from the hidden list and counts as removed.
        if (index == -1) {
            removeFromHidden(view);
            return true;
        }
        if (mBucket.get(index)) {
            mBucket.remove(index);
            removeFromHidden(view);
            mCallback.removeViewAt(index);
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return mBucket.toString() + ", hidden list:" + mHiddenViews.size();
    }

    /**
     * Bit set marking the hidden children, chained in blocks of 64 bits.
     */
    static class BitVector {

        /** The bits of the first 64 positions. */
        public long mData = 0;

        /**
         * Each block holds 64 positions; the block for positions 64 and up is created when first
         * needed.
         */
        public BitVector () {}

        /**
         * @param cnt The bit position
         * @return the bit value at the specified position.
         */
        public boolean get(int cnt) {
            // Reading past the first 64 positions creates the next block.
            if (cnt >= 64) {
                ensureNext();
                return mNext.get(cnt - 64);
            } else {
                return (mData & (1L << cnt)) != 0;
            }
        }

        /**
         * Sets the bit at the specified position.
         * @param cnt The bit position
         */
        public void set(int cnt) {
            if (cnt >= 64) {
                ensureNext();
                mNext.set(cnt - 64);
            } else {
                mData |= 1L << cnt;
            }
        }

        /**
         * Clears the bit at the specified position.
         * @param cnt The bit position
         */
        public void clear(int cnt) {
            // A missing next block is all zeros, so nothing is created here.
            if (cnt >= 64) {
                if (mNext != null) {
                    mNext.clear(cnt - 64);
                }
            } else {
                mData &= ~(1L << cnt);
            }
        }

        /**
         * Removes the bit at the specified position, shifting the higher
         * bits down by one.
         * @param cnt The bit position
         * @return whether the removed bit was set
         */
        public boolean remove(int cnt) {
            if (cnt >= 64) {
                ensureNext();
                return mNext.remove(cnt - 64);
            }
            // Example: cnt 1 on 0b1011 finds the bit set, and clearing it gives 0b1001. The bits
            // above shift down to 0b100 and bit 0 is kept, giving 0b101. The rotated-in top bit is
            // always 0 here and is refilled from the next block.
            final long mask = (1L << cnt);
            final boolean value = (mData & mask) != 0;
            // clear only the provided bit
            mData &= ~mask;
            // every bit below cnt set to 1
            final long mask2 = mask - 1;
            // shift the bits above cnt down by one and keep the ones below
            mData = Long.rotateRight(mData & ~mask2, 1) | (mData & mask2);

            // set(63) followed by remove(0) pulls the whole chain down by one.
            if (mNext != null) {
                // move the first bit of the next block into the top bit of this one
                if (mNext.get(0)) {
                    set(63);
                }
                mNext.remove(0);
            }
            return value;
        }

        /**
         * Inserts a bit at the specified position, shifting the higher bits
         * up by one.
         *
         * @param cnt The bit position
         * @param value The value of the inserted bit
         */
        public void insert(int cnt, boolean value) {
            if (cnt >= 64) {
                ensureNext();
                mNext.insert(cnt - 64, value);
            } else {
                // the top bit is carried into the next block
                final boolean lastBit = (mData & (1L << (64 - 1))) != 0;
                // Example: cnt 1 with value true on 0b101 shifts the bits from 1 upwards to 0b1000
                // and keeps bit 0, giving 0b1001. Setting bit 1 then gives 0b1011.
                final long mask = (1L << cnt) - 1;
                final long mask2 = ~mask;
                // shift the bits from cnt upwards up by one and keep the ones below
                mData = (mData & mask2) << 1 | (mData & mask);
                if (value) {
                    set(cnt);
                } else {
                    clear(cnt);
                }
                // A zero is carried too when a next block exists, so its bits shift as well.
                if (lastBit || mNext != null) {
                    ensureNext();
                    mNext.insert(0, lastBit);
                }
            }
        }

        /**
         * @param cnt The bit position
         * @return The number of set bits before the given position
         */
        public int countBitsBefore(int cnt) {
            // Example: 0b1011 with cnt 2 counts the two set bits below position 2.
            if (mNext == null) {
                if (cnt >= 64) {
                    return Long.bitCount(mData);
                }
                return Long.bitCount(mData & ((1L << cnt) - 1));
            }
            if (cnt < 64) {
                return Long.bitCount(mData & ((1L << cnt) - 1));
            }
            return mNext.countBitsBefore(cnt - 64) + Long.bitCount(mData);
        }

        public void reset() {
            mData = 0;
            if (mNext != null) {
                mNext.reset();
            }
        }

        @Override
        public String toString() {
            // Higher blocks come first, joined by "xx".
            return mNext == null ? Long.toBinaryString(mData) : mNext.toString() + "xx" +
                Long.toBinaryString(mData);
        }

        public BitVector mNext;

        public final void ensureNext() {
            if (mNext == null) {
                mNext = new BitVector();
            }
        }

    }
}

/*
 * Locates child views by how their edges sit against the parent's edges. A ViewHelper supplies the
 * children and the coordinates, and RectState holds one child's bounds plus a flag mask to test
 * them. The mask has four 4-bit groups, one per edge pair, each listing the comparison results it
 * accepts.
 */
package app.core;

import android.view.View;

public class ViewFinder {

    public final ViewHelper helper;
    /**
     * One RectState is reused by every call and overwritten each time.
     */
    public RectState state;

    interface ViewHelper {
        View getChildAt(int index);
        int getParentStart();
        int getParentEnd();
        int getChildStart(View view);
        int getChildEnd(View view);
    }

    public ViewFinder(ViewHelper helper) {
        this.helper = helper;
        state = new RectState();
    }

    /**
     * Walks from start to end and returns the first view that meets fullyFlag, or else the last
     * one that meets partiallyFlag.
     */
    public View findView(int start, int end, int fullyFlag, int partiallyFlag) {

        final int parentStart = helper.getParentStart();
        final int parentEnd = helper.getParentEnd();

        // end is exclusive and the scan may run backwards, so start 5 with end -1 visits 5 down to
        // 0; equal start and end visit nothing.
        final int inc = start < end ? 1 : -1;

        View found = null;
        for (int i = start; i != end; i += inc) {
            final View child = helper.getChildAt(i);
            final int childStart = helper.getChildStart(child);
            final int childEnd = helper.getChildEnd(child);

            state.setBounds(parentStart, parentEnd, childStart, childEnd);

            if (fullyFlag != 0) {
                state.clearFlags();
                state.addFlags(fullyFlag);
                if (state.matches()) {
                    return child; // 只获取最全显示的视图子嵌套对象
                }
            }

            // A later partial match replaces an earlier one, so the last one before any full match
            // wins; with both flags 0, null is returned.
            if (partiallyFlag != 0) {
                state.clearFlags();
                state.addFlags(partiallyFlag);
                if (state.matches()) {
                    found = child; //获取部分显示的视图子嵌套对象
                }
            }
        }
        return found;
    }


    //判断该视图与Parent边界的关系是否满足flags
    public boolean isViewMatching(View view, int flags) {
        final int parentStart = helper.getParentStart();
        final int parentEnd = helper.getParentEnd();
        final int childStart = helper.getChildStart(view);
        final int childEnd = helper.getChildEnd(view);
        state.setBounds(parentStart, parentEnd, childStart, childEnd);
        // A flag of 0 returns false, although matches() would accept every view with an empty
        // mask.
        if (flags != 0) {
            state.clearFlags();
            state.addFlags(flags);
            return state.matches();
        }
        return false;
    }

    //子视图与父视图边界的比较状态
    static class RectState {
        public int parentStart,
                parentEnd, childStart, childEnd;

        public RectState() {

        }

        public int flags = 0;


        public void setBounds(int parentStart, int parentEnd, int childStart, int childEnd) {
            this.parentStart = parentStart;
            this.parentEnd = parentEnd;
            this.childStart = childStart;
            this.childEnd = childEnd;
        }

        public void clearFlags() {
            flags = 0;
        }

        public void addFlags(int flags) {
            this.flags |= flags;
        }

        // 每4位一组，依次比较 childStart/parentStart、childStart/parentEnd、childEnd/parentStart、childEnd/parentEnd
        public boolean matches() {
            // A group with no bits is not checked. Flags 0x6003 accept childStart at or after
            // parentStart and childEnd at or before parentEnd. With parent 0..100, child 10..100
            // gives 1 in group 0 and 2 in group 3, so it matches; child -5..50 gives 4 in group 0
            // and fails.
            if ((flags & 0x7) != 0 && (flags & compare(childStart, parentStart)
                    << 0) == 0) {
                return false;
            }
            if ((flags & 0x70) != 0 && (flags & compare(childStart, parentEnd)
                    << 4) == 0) {
                return false;
            }
            if ((flags & 0x700) != 0 && (flags & compare(childEnd, parentStart)
                    << 8) == 0) {
                return false;
            }
            if ((flags & 0x7000) != 0 && (flags & compare(childEnd, parentEnd)
                    << 12) == 0) {
                return false;
            }
            return true;
        }

        // 1 = 大于, 2 = 等于, 4 = 小于
        public int compare(int x, int y){
            if(x > y)
                return 1;
            else if (x == y)
                return 2;
            else
                return 4;
        }
    }
}

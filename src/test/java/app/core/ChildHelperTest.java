/*
 * Checks how ChildHelper keeps hidden children in its parent while leaving them out of the indexes
 * callers see. The callback forwards each operation to a real FrameLayout, so the layout's own
 * indexes are the raw ones that still count hidden children. It also logs a "hide" or "show" line
 * with the child's layout position whenever a child enters or leaves the hidden state. Each child
 * carries its ViewHolder in its tag, which the callback hands back as the child's holder.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChildHelperTest {

    private final FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
    private final List<String> events = new ArrayList<>();

    private final ChildHelper helper = new ChildHelper(new ChildHelper.Callback() {
        public int getChildCount() { return parent.getChildCount(); }
        public void addView(View child, int index) { parent.addView(child, index); }
        public int indexOfChild(View view) { return parent.indexOfChild(view); }
        public void removeViewAt(int index) { parent.removeViewAt(index); }
        public View getChildAt(int offset) { return parent.getChildAt(offset); }
        public void removeAllViews() { parent.removeAllViews(); }
        public RecyclerListView.ViewHolder getChildViewHolder(View view) { return (RecyclerListView.ViewHolder) view.getTag(); }
        public void attachViewToParent(View child, int index, ViewGroup.LayoutParams lp) { parent.addView(child, index, lp); }
        public void detachViewFromParent(int offset) { parent.removeViewAt(offset); }
        public void onEnteredHiddenState(View child) { events.add("hide " + ((RecyclerListView.ViewHolder) child.getTag()).getLayoutPosition()); }
        public void onLeftHiddenState(View child) { events.add("show " + ((RecyclerListView.ViewHolder) child.getTag()).getLayoutPosition()); }
    });

    private View child(int position) {
        View view = new View(parent.getContext());
        RecyclerListView.ViewHolder holder = new RecyclerListView.ViewHolder(view);
        // The position set here is what the logged events read back as the layout position, for
        // example "hide 1" for the second child.
        holder.position = position;
        view.setTag(holder);
        return view;
    }

    @Test
    public void fiveChildrenWithTwoHiddenMapVisibleIndexesAroundTheHiddenOnes() {
        View[] v = new View[5];
        for (int i = 0; i < 5; i++) {
            v[i] = child(i);
            // Children 1 and 3 go in hidden, so the visible order is 0, 2, 4 while the parent
            // holds all five.
            helper.addView(v[i], i == 1 || i == 3);
        }
        assertEquals(3, helper.getChildCount());
        assertEquals(5, helper.getUnfilteredChildCount());
        assertSame(v[2], helper.getChildAt(1));
        assertSame(v[4], helper.getChildAt(2));
        assertEquals(2, helper.indexOfChild(v[4]));
        assertEquals(-1, helper.indexOfChild(v[3]));
        // Hidden children are found by layout position; once the holder is flagged removed, the
        // same lookup returns null.
        assertSame(v[3], helper.findHiddenView(3));
        ((RecyclerListView.ViewHolder) v[3].getTag()).removed = true;
        assertNull(helper.findHiddenView(3));

        // A child added at visible index 1 lands after hidden v1, before v2.
        View added = child(9);
        helper.addView(added, 1, false);
        assertEquals(2, parent.indexOfChild(added));

        // Unhiding logs "show 1"; removing visible index 0 then drops child 0, leaving the visible
        // order 1, added, 2, 4.
        helper.unhideView(v[1]);
        helper.removeViewAt(0);
        assertSame(v[1], helper.getChildAt(0));
        assertSame(v[4], helper.getChildAt(3));
        // Removing a hidden child logs "show 3" as it leaves the hidden state, while a visible
        // child stays in place and false is returned.
        assertTrue(helper.removeViewIfHidden(v[3]));
        assertFalse(helper.removeViewIfHidden(v[2]));
        assertEquals(4, helper.getUnfilteredChildCount());
        assertEquals(List.of("hide 1", "hide 3", "show 1", "show 3"), events);
    }

    @Test
    public void hiddenBitsStayAlignedPastSixtyFourChildren() {
        List<View> views = new ArrayList<>();
        for (int i = 0; i < 70; i++) {
            views.add(child(i));
            helper.addView(views.get(i), i == 63 || i == 66);
        }
        // Inserting and removing at the front carries the hidden bits across the 64-bit block.
        helper.addView(child(100), 0, true);
        // The new hidden child takes raw index 0, pushing child 63's hidden bit to 64 and child
        // 66's to 67, so visible 65 is child 67 (children 0..62, then 64, 65, 67).
        assertSame(views.get(67), helper.getChildAt(65));
        assertEquals(-1, helper.indexOfChild(views.get(63)));
        // Dropping children 0 and 1 moves those bits back to 62 and 65, so child 67 becomes
        // visible 63 and child 65 visible 62.
        helper.removeView(views.get(0));
        helper.removeView(views.get(1));
        assertSame(views.get(67), helper.getChildAt(63));
        assertEquals(62, helper.indexOfChild(views.get(65)));
    }
}

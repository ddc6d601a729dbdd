package app.core;

import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChildHelperAdapterTest {

    // Child start >= parent start and child end <= parent end.
    private static final int FULLY = 0x3 | 0x6000;
    // Child start < parent end and child end > parent start.
    private static final int PARTLY = 0x40 | 0x100;

    @Test
    public void findsFirstFullyAndLastPartlyVisibleChildByEdgesAndMargins() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        parent.setPadding(20, 0, 20, 0);
        parent.layout(0, 0, 300, 100);
        // Visible span 20..280; margins of 10 widen each child on both sides.
        View c0 = child(parent, 25, 75);   // 15..85: partly, only because of its margin
        View c1 = child(parent, 100, 160); // 90..170: fully
        View c2 = child(parent, 200, 270); // 190..280: fully, ending on the padded edge
        View c3 = child(parent, 285, 330); // 275..340: partly
        ViewFinder finder = new ViewFinder(new ChildHelperAdapter(new RecyclerListView.RecyclerLayoutManager(parent)));

        assertSame(c1, finder.findView(0, 4, FULLY, PARTLY));
        assertSame(c2, finder.findView(3, -1, FULLY, PARTLY));
        assertSame(c3, finder.findView(0, 4, 0, PARTLY));
        assertSame(c0, finder.findView(3, -1, 0, PARTLY));
    }

    private static View child(FrameLayout parent, int left, int right) {
        View view = new View(parent.getContext());
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(right - left, 50);
        lp.leftMargin = 10;
        lp.rightMargin = 10;
        parent.addView(view);
        view.setLayoutParams(lp);
        view.layout(left, 0, right, 50);
        return view;
    }
}

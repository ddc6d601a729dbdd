/*
 * Tests two pieces of the list item animator under Robolectric: the listener that ends a change
 * animation and the runnable that plays a pending batch of moves. Both tests share one view, an
 * events list filled by the animator's Listener callbacks, and an animator built on that listener.
 * That setup lets the order of start, end and all-done callbacks be asserted exactly.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ItemAnimatorListenerTest {

    private final View view = new View(RuntimeEnvironment.getApplication());
    private final List<String> events = new ArrayList<>();
    private final ListItemAnimator animator = new ListItemAnimator(new ListItemAnimator.Listener() {
        public void onChangeStarting(RecyclerListView.ViewHolder holder, boolean oldItem) { events.add("start " + oldItem); }
        public void onChangeFinished(RecyclerListView.ViewHolder holder, boolean oldItem) { events.add("end " + oldItem); }
        public void onAnimationsFinished() { events.add("all done"); }
    });

    @Test
    public void endOfChangeResetsTheOldViewAndDispatchesFinished() {
        // The old view starts faded and offset, so the reset to alpha 1 and translation 0 at the
        // end can be observed.
        view.setAlpha(0.3f);
        view.setTranslationY(-7);
        RecyclerListView.ViewHolder oldHolder = new RecyclerListView.ViewHolder(view);
        // The holder is registered as a running change, and the test then expects the end callback
        // to have taken it out.
        animator.changeAnimations.add(oldHolder);
        ItemAnimatorListener listener = new ItemAnimatorListener(animator,
                new ListItemAnimator.ChangeInfo(oldHolder), view.animate(), view);
        // Start then end must report start and end for the old item (true), followed by a single
        // all-done event.
        listener.onAnimationStart(null);
        listener.onAnimationEnd(null);
        assertEquals(1f, view.getAlpha(), 0f);
        assertEquals(0f, view.getTranslationY(), 0f);
        assertTrue(animator.changeAnimations.isEmpty());
        assertEquals(List.of("start true", "end true", "all done"), events);
    }

    @Test
    public void pendingBatchAnimatesEachItemThenLeavesThePendingList() {
        View other = new View(view.getContext());
        // The second and fourth arguments act on x and the third and fifth on y. Each view is
        // first offset by the difference, 0 − 30 = −30 for x and 90 − 50 = 40 for y, and then
        // animated back to 0.
        ArrayList<ListItemAnimator.ItemInfo> batch = new ArrayList<>(List.of(
                new ListItemAnimator.ItemInfo(new RecyclerListView.ViewHolder(view), 0, 0, 30, 0),
                new ListItemAnimator.ItemInfo(new RecyclerListView.ViewHolder(other), 0, 90, 0, 50)));
        animator.pendingBatches.add(batch);
        // Running the removal synchronously applies the offsets, empties the batch and drops the
        // batch from pendingBatches.
        new PendingItemsRemoval(animator, batch).run();
        assertTrue(batch.isEmpty() && animator.pendingBatches.isEmpty());
        assertEquals(-30f, view.getTranslationX(), 0f);
        assertEquals(40f, other.getTranslationY(), 0f);
        // After a second of idling the animations have ended: the offset is back to 0 and only the
        // all-done event is reported, with no change events.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0f, other.getTranslationY(), 0f);
        assertEquals(List.of("all done"), events);
    }
}

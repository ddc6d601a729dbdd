/*
 * Checks that ItemListView's accessibility delegate sends node info, events and actions for the
 * list and for its items on to the list's layout manager. While adapter updates are pending,
 * actions are declined. The fake layout manager sets values the test can recognise and logs each
 * action call, so a forwarded call can be told apart from the delegate's own handling.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecyclerViewAccessibilityDelegateTest {

    private static final int SCROLL = 4096; // ACTION_SCROLL_FORWARD, which a plain view declines

    private final ItemListView list = new ItemListView(RuntimeEnvironment.getApplication());
    private final View item = new View(list.getContext());
    private final List<String> calls = new ArrayList<>();
    /**
     * The delegate is built before any layout manager is set, yet the calls below reach the
     * manager set later.
     */
    private final RecyclerViewAccessibilityDelegate delegate = new RecyclerViewAccessibilityDelegate(list);

    @Test
    public void listAndItemAccessibilityGoToTheLayoutManagerUnlessUpdatesArePending() {
        list.setLayoutManager(new ItemListView.LayoutManager() {
            public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfoCompat info) { info.setScrollable(true); }
            public boolean performAccessibilityAction(int action, Bundle args) { return calls.add("list " + action); }
            public void onInitializeAccessibilityEvent(AccessibilityEvent event) { event.setItemCount(7); }
            public void onInitializeAccessibilityNodeInfoForItem(View host, AccessibilityNodeInfoCompat info) { info.setSelected(host == item); }
            public boolean performAccessibilityActionForItem(View host, int action, Bundle args) { return calls.add("item " + action); }
        });
        AccessibilityNodeInfoCompat info = AccessibilityNodeInfoCompat.obtain();
        // The class name comes from the delegate, while scrollable, the item count of 7 and
        // selected come from the manager; selected is true only because the host is item.
        delegate.onInitializeAccessibilityNodeInfo(list, info);
        assertEquals(ItemListView.class.getName(), info.getClassName().toString());
        assertTrue(info.isScrollable());
        AccessibilityEvent event = AccessibilityEvent.obtain();
        delegate.onInitializeAccessibilityEvent(list, event);
        assertEquals(7, event.getItemCount());
        AccessibilityNodeInfoCompat itemInfo = AccessibilityNodeInfoCompat.obtain();
        delegate.getItemDelegate().onInitializeAccessibilityNodeInfo(item, itemInfo);
        assertTrue(itemInfo.isSelected());
        // Both actions reach the manager, and each returns the manager's answer, true from the log
        // add.
        assertTrue(delegate.performAccessibilityAction(list, SCROLL, null));
        assertTrue(delegate.getItemDelegate().performAccessibilityAction(item, SCROLL, null));
        assertEquals(List.of("list 4096", "item 4096"), calls);

        // After onAdapterUpdate both actions return false and log nothing; laying the list out
        // clears the pending state, so the list action is forwarded again, making three logged
        // calls.
        list.onAdapterUpdate();
        assertFalse(delegate.performAccessibilityAction(list, SCROLL, null));
        assertFalse(delegate.getItemDelegate().performAccessibilityAction(item, SCROLL, null));
        list.layout(0, 0, 100, 100);
        assertTrue(delegate.performAccessibilityAction(list, SCROLL, null));
        assertEquals(3, calls.size());
    }
}

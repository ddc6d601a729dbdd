/*
 * Accessibility delegate for an ItemListView. It reports the list's class name, then passes node
 * info, actions and events to the layout manager. It skips that step while adapter updates are
 * pending or when no layout manager is set. The nested ItemDelegate does the same for child item
 * views through the layout manager's item-level methods. Each delegate creates one ItemDelegate,
 * which getItemDelegate returns.
 */
package app.core;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

public class RecyclerViewAccessibilityDelegate extends AccessibilityDelegateCompat {
    public final ItemListView mRecyclerView;
    public final AccessibilityDelegateCompat mItemDelegate;

    public RecyclerViewAccessibilityDelegate(ItemListView recyclerView) {
        mRecyclerView = recyclerView;
        mItemDelegate = new ItemDelegate(this);
    }

    /**
     * Forwarding to the layout manager is suppressed while the list has adapter updates pending.
     */
    public boolean shouldIgnore() {
        return mRecyclerView.hasPendingAdapterUpdates();
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        info.setClassName(ItemListView.class.getName());
        // The class name is always set, while layout-manager details are added only when
        // forwarding is allowed.
        if (!shouldIgnore() && mRecyclerView.getLayoutManager() != null) {
            mRecyclerView.getLayoutManager().onInitializeAccessibilityNodeInfo(info);
        }
    }

    @Override
    public boolean performAccessibilityAction(View host, int action, Bundle args) {
        // The base handling goes first. The layout manager is asked only when the base declines,
        // and false is returned when neither handles the action.
        if (super.performAccessibilityAction(host, action, args)) {
            return true;
        }
        if (!shouldIgnore() && mRecyclerView.getLayoutManager() != null) {
            return mRecyclerView.getLayoutManager().performAccessibilityAction(action, args);
        }
        return false;
    }

    @Override
    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(host, event);
        event.setClassName(ItemListView.class.getName());
        // This works on the host argument, not the stored list, and only when the host is an
        // ItemListView.
        if (host instanceof ItemListView && !shouldIgnore()) {
            final ItemListView rv = (ItemListView) host;
            if (rv.getLayoutManager() != null) {
                rv.getLayoutManager().onInitializeAccessibilityEvent(event);
            }
        }
    }

    /**
     * Item-level delegate that reaches the list and its layout manager through the parent
     * delegate, so it shares the parent's pending-update check.
     */
    public static class ItemDelegate extends AccessibilityDelegateCompat {
        public final RecyclerViewAccessibilityDelegate mRecyclerViewDelegate;

        public ItemDelegate(RecyclerViewAccessibilityDelegate recyclerViewDelegate) {
            mRecyclerViewDelegate = recyclerViewDelegate;
        }

        @Override
        public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
            super.onInitializeAccessibilityNodeInfo(host, info);
            if (!mRecyclerViewDelegate.shouldIgnore()
                    && mRecyclerViewDelegate.mRecyclerView.getLayoutManager() != null) {
                // The node is filled in for this particular item view through the layout manager's
                // item-specific call.
                mRecyclerViewDelegate.mRecyclerView.getLayoutManager().onInitializeAccessibilityNodeInfoForItem(host, info);
            }
        }

        @Override
        public boolean performAccessibilityAction(View host, int action, Bundle args) {
            // The same order as the list level applies: base handling first, then the layout
            // manager's item action, otherwise false.
            if (super.performAccessibilityAction(host, action, args)) {
                return true;
            }
            if (!mRecyclerViewDelegate.shouldIgnore()
                    && mRecyclerViewDelegate.mRecyclerView.getLayoutManager() != null) {
                return mRecyclerViewDelegate.mRecyclerView.getLayoutManager().performAccessibilityActionForItem(host, action, args);
            }
            return false;
        }
    }

    public AccessibilityDelegateCompat getItemDelegate() {
        return mItemDelegate;
    }
}

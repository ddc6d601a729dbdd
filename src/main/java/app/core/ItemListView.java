package app.core;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.FrameLayout;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

/**
 * A list view whose layout manager answers accessibility for the list and its items. Adapter
 * updates stay pending until the next layout.
 */
public class ItemListView extends FrameLayout {

    /**
     * Describes the list and its items to accessibility and performs their actions.
     */
    public interface LayoutManager {

        void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfoCompat info);

        boolean performAccessibilityAction(int action, Bundle args);

        void onInitializeAccessibilityEvent(AccessibilityEvent event);

        void onInitializeAccessibilityNodeInfoForItem(View host, AccessibilityNodeInfoCompat info);

        boolean performAccessibilityActionForItem(View host, int action, Bundle args);
    }

    private LayoutManager mLayoutManager;

    private int mPendingAdapterUpdates;

    public ItemListView(Context context) {
        super(context);
    }

    public LayoutManager getLayoutManager() {
        return mLayoutManager;
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        mLayoutManager = layoutManager;
    }

    /**
     * Records an adapter change; it is pending until the next layout applies it.
     */
    public void onAdapterUpdate() {
        mPendingAdapterUpdates++;
        requestLayout();
    }

    public boolean hasPendingAdapterUpdates() {
        return mPendingAdapterUpdates > 0;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mPendingAdapterUpdates = 0;
    }
}

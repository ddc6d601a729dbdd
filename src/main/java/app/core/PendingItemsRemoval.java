/*
 * Replays one queued batch of item animations through the animator in list order. It then empties
 * the batch and removes it from the animator's pending batches.
 */
package app.core;

import java.util.ArrayList;

public class PendingItemsRemoval implements Runnable
{
    public final ListItemAnimator host;
    public final ArrayList items;

    public PendingItemsRemoval(ListItemAnimator animator, ArrayList items)
    {
        host = animator;
        this.items = items;
    }

    @Override
    public void run()
    {
        for (ListItemAnimator.ItemInfo item : (ArrayList<ListItemAnimator.ItemInfo>) items)
        {
            host.animateItem(item);
        }
        items.clear();
        host.pendingBatches.remove(items);
    }
}

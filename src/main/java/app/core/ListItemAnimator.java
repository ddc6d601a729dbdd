package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import java.util.ArrayList;

/**
 * Animates list items from their old place to their new one, in batches, and tells its listener
 * when change animations start and finish and when nothing is left to animate.
 */
public class ListItemAnimator {

    public interface Listener {

        void onChangeStarting(RecyclerListView.ViewHolder holder, boolean oldItem);

        void onChangeFinished(RecyclerListView.ViewHolder holder, boolean oldItem);

        void onAnimationsFinished();
    }

    /**
     * An item to move: its holder, the place it comes from and the place it is laid out at.
     */
    public static class ItemInfo {

        public final RecyclerListView.ViewHolder holder;

        public final int fromX, fromY, toX, toY;

        public ItemInfo(RecyclerListView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
            this.holder = holder;
            this.fromX = fromX;
            this.fromY = fromY;
            this.toX = toX;
            this.toY = toY;
        }
    }

    /**
     * A change whose old holder's view is animated out.
     */
    public static class ChangeInfo {

        public final RecyclerListView.ViewHolder oldHolder;

        public ChangeInfo(RecyclerListView.ViewHolder oldHolder) {
            this.oldHolder = oldHolder;
        }
    }

    public final ArrayList<ArrayList<ItemInfo>> pendingBatches = new ArrayList<ArrayList<ItemInfo>>();

    public final ArrayList<RecyclerListView.ViewHolder> itemAnimations =
            new ArrayList<RecyclerListView.ViewHolder>();

    public final ArrayList<RecyclerListView.ViewHolder> changeAnimations =
            new ArrayList<RecyclerListView.ViewHolder>();

    public final Listener listener;

    public ListItemAnimator(Listener listener) {
        this.listener = listener;
    }

    /**
     * Puts the item's view back at its old place and animates it to the new one.
     */
    public void animateItem(final ItemInfo item) {
        final View view = item.holder.itemView;
        view.setTranslationX(item.fromX - item.toX);
        view.setTranslationY(item.fromY - item.toY);
        final ViewPropertyAnimator animation = view.animate();
        itemAnimations.add(item.holder);
        animation.translationX(0).translationY(0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                animation.setListener(null);
                itemAnimations.remove(item.holder);
                dispatchFinishedWhenDone();
            }
        }).start();
    }

    public void dispatchChangeStarting(RecyclerListView.ViewHolder holder, boolean oldItem) {
        listener.onChangeStarting(holder, oldItem);
    }

    public void dispatchChangeFinished(RecyclerListView.ViewHolder holder, boolean oldItem) {
        listener.onChangeFinished(holder, oldItem);
    }

    public boolean isRunning() {
        return !pendingBatches.isEmpty() || !itemAnimations.isEmpty() || !changeAnimations.isEmpty();
    }

    /**
     * Tells the listener that all animations are done, once nothing is pending or running.
     */
    public void dispatchFinishedWhenDone() {
        if (!isRunning()) {
            listener.onAnimationsFinished();
        }
    }
}

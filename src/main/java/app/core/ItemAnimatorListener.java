/*
 * Listens to the change animation of a list item's old view. At the start it reports the change as
 * starting for the old holder. At the end it restores the view's alpha and translation, reports
 * the change finished, removes the holder from the animator's change list and calls the animator's
 * completion check.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

public class ItemAnimatorListener
  extends AnimatorListenerAdapter
{
  public final ListItemAnimator itemAnimator;
  public final ListItemAnimator.ChangeInfo changeInfo;
  public final ViewPropertyAnimator viewAnimator;
  public final View view;

  public ItemAnimatorListener(ListItemAnimator itemAnimator, ListItemAnimator.ChangeInfo changeInfo, ViewPropertyAnimator viewAnimator, View view)
  {
    this.itemAnimator = itemAnimator;
    this.changeInfo = changeInfo;
    this.viewAnimator = viewAnimator;
    this.view = view;
  }
  
  @Override
  public void onAnimationEnd(Animator animator)
  {
    // A view reuses its ViewPropertyAnimator, so clearing the listener stops this callback from
    // firing again on later animations of the same view.
    viewAnimator.setListener(null);
    // Alpha 1 and zero translation are the view's resting values, so the view shows normally when
    // it is reused.
    view.setAlpha(1.0F);
    view.setTranslationX(0.0F);
    view.setTranslationY(0.0F);
    itemAnimator.dispatchChangeFinished(changeInfo.oldHolder, true);
    // The removal happens before dispatchFinishedWhenDone, so that call runs with this holder
    // already gone from changeAnimations.
    itemAnimator.changeAnimations.remove(changeInfo.oldHolder);
    itemAnimator.dispatchFinishedWhenDone();
  }
  
  @Override
  public void onAnimationStart(Animator animator)
  {
    itemAnimator.dispatchChangeStarting(changeInfo.oldHolder, true);
  }
}

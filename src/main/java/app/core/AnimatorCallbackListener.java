/*
 * Passes platform Animator start, end and cancel callbacks on to a ViewPropertyAnimatorCompat
 * listener, giving it the stored view in place of the Animator, so code written against the compat
 * listener can observe a framework animation.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

public class AnimatorCallbackListener extends AnimatorListenerAdapter {
    public final ViewPropertyAnimatorCompat host;
    public final ViewPropertyAnimatorListener listener;
    public final View view;

    public AnimatorCallbackListener(ViewPropertyAnimatorCompat animator, ViewPropertyAnimatorListener listener, View view) {
        host = animator;
        this.listener = listener;
        this.view = view;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // The Animator argument is dropped, so the listener only ever sees the view captured at
        // construction.
        listener.onAnimationCancel(view);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        listener.onAnimationEnd(view);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        listener.onAnimationStart(view);
    }
}

/*
 * Slides each added RecyclerView item in from beyond the left edge to its place with a slight
 * overshoot, and reports the start and finish of the add to the item animator.
 */
package com.belrebex.component.widget.animator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.OvershootInterpolator;

/**
 * Item animator whose new items slide in from the left and overshoot a little; removals, moves
 * and changes animate as by default.
 */
public class OvershootInLeftAnimator extends DefaultItemAnimator {
    private static final float TENSION = 1.0f;

    @Override
    public boolean animateAdd(final RecyclerView.ViewHolder holder) {
        final View view = holder.itemView;
        // Shifted left by the wider of the root view and the item, so the item starts fully off
        // screen.
        view.setTranslationX(-Math.max(view.getRootView().getWidth(), view.getWidth()));
        dispatchAddStarting(holder);
        view.animate()
                .translationX(0)
                .setDuration(getAddDuration())
                .setInterpolator(new OvershootInterpolator(TENSION))
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        // A canceled slide puts the item straight back in place.
                        view.setTranslationX(0);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Clears the listener from the view's reused animator, so later animations
                        // on the view do not run it again.
                        view.animate().setListener(null);
                        dispatchAddFinished(holder);
                    }
                })
                .start();
        // Returns false because the animation starts here at once instead of waiting for
        // runPendingAnimations.
        return false;
    }
}

/*
 * Puts four circles behind a layout's children. Each circle grows to five times its size and fades
 * out over three seconds, again and again, and the circles are staggered so a new one starts every
 * 750 ms. All animators are built once in the constructor and played together as one set. Starting
 * shows the circles and starts the set; stopping ends the set and hides the circles. Each of the
 * two does nothing when the ripple is already in that state.
 */
package com.belrebex.component.widget.background;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A layout behind whose children circles widen and fade, one after the other, while the ripple
 * runs (a call is being placed).
 */
public class RippleBackground extends RelativeLayout {
    private static final int RIPPLES = 4;
    private static final long DURATION = 3000;
    private static final float MAX_SCALE = 5.0f;
    private static final int COLOR = 0x5533A1FF;

    private final List<View> ripples = new ArrayList<>();
    private AnimatorSet animatorSet;
    private boolean running;

    public RippleBackground(Context context) {
        this(context, null);
    }

    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(COLOR);
        // 64 dp in pixels, the size of a circle before any scaling.
        int size = (int) (64 * context.getResources().getDisplayMetrics().density);
        List<Animator> animators = new ArrayList<>();
        for (int i = 0; i < RIPPLES; i++) {
            View ripple = new Circle(context, paint);
            LayoutParams params = new LayoutParams(size, size);
            params.addRule(CENTER_IN_PARENT, TRUE);
            ripple.setVisibility(INVISIBLE);
            // Index 0 puts each circle under any child added later, such as children inflated from
            // layout.
            addView(ripple, 0, params);
            ripples.add(ripple);
            // Delay in ms: i * 3000 / 4 gives 0, 750, 1500 and 2250 for the four circles.
            long delay = i * DURATION / RIPPLES;
            animators.add(repeat(ObjectAnimator.ofFloat(ripple, "scaleX", 1.0f, MAX_SCALE), delay));
            animators.add(repeat(ObjectAnimator.ofFloat(ripple, "scaleY", 1.0f, MAX_SCALE), delay));
            animators.add(repeat(ObjectAnimator.ofFloat(ripple, "alpha", 1.0f, 0f), delay));
        }
        animatorSet = new AnimatorSet();
        // The set passes this interpolator to each of its animators, so every cycle eases in and
        // out.
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.playTogether(animators);
    }

    private static ObjectAnimator repeat(ObjectAnimator animator, long delay) {
        // With infinite repeats, the set never finishes on its own; only stopRippleAnimation ends
        // it.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setStartDelay(delay);
        animator.setDuration(DURATION);
        return animator;
    }

    public void startRippleAnimation() {
        if (running) {
            return;
        }
        for (View ripple : ripples) {
            ripple.setVisibility(VISIBLE);
        }
        animatorSet.start();
        running = true;
    }

    public void stopRippleAnimation() {
        if (!running) {
            return;
        }
        // Ends every circle's animators before the circles are hidden again.
        animatorSet.end();
        for (View ripple : ripples) {
            ripple.setVisibility(INVISIBLE);
        }
        running = false;
    }

    private static final class Circle extends View {
        private final Paint paint;

        Circle(Context context, Paint paint) {
            super(context);
            this.paint = paint;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The radius comes from the smaller side, and the circle is centred in the top-left
            // square; these circles are square, so it sits at their centre.
            float radius = Math.min(getWidth(), getHeight()) / 2f;
            canvas.drawCircle(radius, radius, radius, paint);
        }
    }
}

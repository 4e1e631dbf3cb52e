package com.belrebex.component.widget.rollviewpager.hintview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of dots under a pager, one a page, the current one drawn with the focus drawable. The
 * subclass gives the two drawables.
 */
public abstract class ShapeHintView extends LinearLayout {
    private ImageView[] dots = new ImageView[0];
    private Drawable focus;
    private Drawable normal;
    private int current = -1;

    public ShapeHintView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public abstract Drawable makeFocusDrawable();

    public abstract Drawable makeNormalDrawable();

    /**
     * Builds the dots: length of them, the row aligned by gravity (0 left, 1 center, 2 right).
     */
    public void initView(int length, int gravity) {
        removeAllViews();
        current = -1;
        switch (gravity) {
            case 0:
                setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                break;
            case 2:
                setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                break;
            default:
                setGravity(Gravity.CENTER);
                break;
        }
        focus = makeFocusDrawable();
        normal = makeNormalDrawable();
        int gap = (int) (4 * getResources().getDisplayMetrics().density);
        dots = new ImageView[Math.max(0, length)];
        for (int i = 0; i < dots.length; i++) {
            ImageView dot = new ImageView(getContext());
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(gap, 0, gap, 0);
            dot.setImageDrawable(normal);
            addView(dot, params);
            dots[i] = dot;
        }
        setCurrent(0);
    }

    /**
     * Marks the dot of the page; a position past the last dot counts round (a looping pager).
     */
    public void setCurrent(int position) {
        if (dots.length == 0 || position < 0) {
            return;
        }
        int index = position % dots.length;
        if (current >= 0 && current < dots.length) {
            dots[current].setImageDrawable(normal);
        }
        dots[index].setImageDrawable(focus);
        current = index;
    }
}

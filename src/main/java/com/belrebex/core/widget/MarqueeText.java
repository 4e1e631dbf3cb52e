/*
 * Makes a TextView always report itself as focused. TextView checks focus before running a
 * marquee, so the text can scroll without the view ever gaining real focus.
 */
package com.belrebex.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView for showing marquee effect without having focus.
 */
public class MarqueeText extends TextView {

    public MarqueeText(Context context) {
        super(context);
    }

    public MarqueeText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MarqueeText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Focus changes are not passed to the superclass, so TextView does not react to gaining or
     * losing focus.
     */
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // don't change
    }

    @Override
    public boolean isFocused() {
        return true;
    }

    /**
     * This empty override draws no foreground at all, including the scrollbars and foreground
     * drawable that View draws in this method.
     */
    @Override
    public void onDrawForeground(Canvas canvas) {
    }
}

/*
 * Image view that either only shows or acts as a button. A click listener is installed once in the
 * constructor and checks the current mode and listener on every tap. In click mode, onTouchEvent
 * also dims the icon to 60% alpha from press until release or cancel.
 */
package com.belrebex.core.widget.imageview;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * An icon that acts when tapped. In action mode {@link #MODE_CLICK} a tap tells the listener and
 * the icon dims while pressed; in {@link #MODE_DISPLAY} it only shows.
 */
public class IconView extends AppCompatImageView {

    public interface OnIconClickListener {
        void onIconClick(IconView iconView);
    }

    /** The same as {@link OnIconClickListener}. */
    public interface IconClickListener extends OnIconClickListener {
    }

    public static final int MODE_DISPLAY = 1;
    public static final int MODE_CLICK = 2;

    private OnIconClickListener listener;
    /**
     * Starts in display mode, so taps do nothing until setActionMode(MODE_CLICK).
     */
    private int actionMode = MODE_DISPLAY;

    public IconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionMode == MODE_CLICK && listener != null) {
                    listener.onIconClick(IconView.this);
                }
            }
        });
    }

    public void setActionMode(int mode) {
        // Any int is stored, but only MODE_CLICK enables taps and dimming.
        this.actionMode = mode;
    }

    public void setIconClickListener(OnIconClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (actionMode == MODE_CLICK) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                // This only dims the icon; super.onTouchEvent below still runs, so the click
                // listener is reached on release.
                setAlpha(0.6f);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                setAlpha(1f);
            }
        }
        return super.onTouchEvent(event);
    }
}

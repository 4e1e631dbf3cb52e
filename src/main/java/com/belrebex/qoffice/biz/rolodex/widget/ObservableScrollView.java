/*
 * Extends the standard ScrollView so one listener hears each change of vertical scroll offset and
 * each touch down, move, up or cancel. Every event is still passed to ScrollView's own handling,
 * so scrolling behaves as usual. The listener is optional; with none set, the view acts as a plain
 * ScrollView.
 */
package com.belrebex.qoffice.biz.rolodex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView that reports its scrolling and the finger's moves to the screen (ScrollCallbacks),
 * which moves the card picture above the form with it.
 */
public class ObservableScrollView extends ScrollView {

    /**
     * The listener methods are called on the thread that delivers the view's events. Each one only
     * reports an event and cannot stop it.
     */
    public interface ScrollCallbacks {
        void onScrollChanged(int scrollY);

        void onDownMotionEvent();

        void onUpOrCancelMotionEvent();

        void onTouchMove();
    }

    private ScrollCallbacks callbacks;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallbacks(ScrollCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Super runs first. Only t, the new vertical offset in pixels, is passed on, because a
        // ScrollView does not scroll sideways.
        super.onScrollChanged(l, t, oldl, oldt);
        if (callbacks != null) {
            callbacks.onScrollChanged(t);
        }
    }

    /**
     * The down is reported here as well as in onTouchEvent so the listener hears a touch that
     * starts on a child view. When the view also handles that touch itself, the same down can be
     * reported twice.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (callbacks != null && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            callbacks.onDownMotionEvent();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (callbacks != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    callbacks.onDownMotionEvent();
                    break;
                case MotionEvent.ACTION_MOVE:
                    callbacks.onTouchMove();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    callbacks.onUpOrCancelMotionEvent();
                    break;
                default:
                    break;
            }
        }
        // The result of super is always returned, so reporting events never changes which touches
        // scroll the view.
        return super.onTouchEvent(ev);
    }

    /** The height of the content, public for the screen that lays out beside it. */
    @Override
    public int computeVerticalScrollRange() {
        return super.computeVerticalScrollRange();
    }
}

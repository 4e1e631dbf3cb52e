package com.belrebex.component.widget.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that tells a listener whenever it scrolls (screens use it to hide the keyboard and
 * input panels).
 */
public class CustomScrollView extends ScrollView {
    public interface OnScrollListener {
        void onScroll();
    }

    /** The same listener under the other name some screens use. */
    public interface OnScrollViewListener extends OnScrollListener {
    }

    private OnScrollListener onScrollListener;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        onScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null && (t != oldt || l != oldl)) {
            onScrollListener.onScroll();
        }
    }
}

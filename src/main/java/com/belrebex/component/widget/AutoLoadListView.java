package com.belrebex.component.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView for pages loaded one after the other: its host implements OnLoadListener to load
 * the next page and marks with setLoading whether one is on its way.
 */
public class AutoLoadListView extends ListView {
    public interface OnLoadListener {
        void onLoad();
    }

    private boolean loading;

    public AutoLoadListView(Context context) {
        super(context);
    }

    public AutoLoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoading() {
        return loading;
    }
}

package com.belrebex.qoffice.biz.main.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Grid layout manager with a caller-chosen span count that refuses vertical scrolling by returning
 * false from canScrollVertically.
 */
public class NoScrollLayoutManager extends GridLayoutManager {

    public NoScrollLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}

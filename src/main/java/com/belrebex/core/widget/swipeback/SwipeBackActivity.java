package com.belrebex.core.widget.swipeback;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.belrebex.core.BasePresenter;
import com.belrebex.core.SkinBaseActivity;

/**
 * Activity that the user closes by dragging its page from the left edge to the right. The window
 * is made transparent so the page below shows while the top one slides away.
 */
public class SwipeBackActivity<P extends BasePresenter> extends SkinBaseActivity<P> {

    private SwipeBackLayout mSwipeBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mSwipeBackLayout = new SwipeBackLayout(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The content view is set by now (in onCreate), so it can be moved into the layout.
        mSwipeBackLayout.attachToActivity(this);
    }

    /**
     * The layout that holds the page; its child 0 is the page's root view.
     */
    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackLayout;
    }

    public void setSwipeBackEnable(boolean enable) {
        mSwipeBackLayout.setEnableGesture(enable);
    }
}

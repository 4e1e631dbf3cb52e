/*
 * Gives every item in the RecyclerView, including the first, a top offset of 10dp converted to
 * pixels for the display density.
 */
package com.belrebex.qoffice.biz.im.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belrebex.component.util.DensityUtil;

public class SignItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = DensityUtil.dpToPx(parent.getContext(),10);
    }
}

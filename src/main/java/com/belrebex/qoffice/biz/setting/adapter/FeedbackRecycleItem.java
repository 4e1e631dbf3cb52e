package com.belrebex.qoffice.biz.setting.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing of the feedback picture grid: its four cells share the 30 px of the row that they leave
 * free, and each row keeps a gap below it.
 */
public class FeedbackRecycleItem extends RecyclerView.ItemDecoration {

    private static final int HALF_GAP = 3;

    private static final int SPAN_COUNT = 4;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int gap = HALF_GAP * 2;
        int column = parent.getChildAdapterPosition(view) % SPAN_COUNT;
        outRect.set(gap - column * gap / SPAN_COUNT, HALF_GAP, (column + 1) * gap / SPAN_COUNT, HALF_GAP * 2);
    }
}

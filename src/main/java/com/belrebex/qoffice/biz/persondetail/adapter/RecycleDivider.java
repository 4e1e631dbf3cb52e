/*
 * Draws a thin line in colour c_dc along the top of each visible row of a RecyclerView.
 * getItemOffsets reserves 1dp above every item. onDraw paints a full-width line at each child's
 * top edge less its top margin, so the line runs next to that reserved gap.
 */
package com.belrebex.qoffice.biz.persondetail.adapter;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belrebex.component.util.DensityUtil;
import com.belrebex.uban.R;

public class RecycleDivider extends RecyclerView.ItemDecoration {

    private Activity activity;

    private Paint paint;

    public RecycleDivider(Activity activity) {
        this.activity = activity;
        paint = new Paint();
        // The stroke uses the same 1dp as the offset. The colour is read from resources once here
        // rather than on each draw.
        paint.setStrokeWidth(DensityUtil.dp2px(activity, 1));
        paint.setColor(activity.getResources().getColor(R.color.c_dc));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = DensityUtil.dp2px(activity, 1);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        // Only attached children are walked, so lines are drawn for rows on screen and each spans
        // the parent's full width.
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView recyclerView = new RecyclerView(parent.getContext());
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            int top = child.getTop() - params.topMargin;
            c.drawLine(0, top, parent.getWidth(), top, paint);
        }
    }
}

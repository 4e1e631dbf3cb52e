/*
 * getItemOffsets reserves room after each item, and onDraw paints a filled rectangle into that
 * room, so the two must agree on which items get a line and on which side it goes. Both skip the
 * adapter's last item and ask isVertical, which prefers the layout manager's orientation over the
 * one given to the constructor.
 */
package com.belrebex.component.widget.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A line of the given thickness and colour after every item but the last: below the items of
 * a vertical list, to the right of those of a horizontal one. The list's direction comes from its
 * LinearLayoutManager; the orientation given is used for other layout managers.
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final int size;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RecycleViewDivider(Context context, int orientation, int size, int color) {
        this.orientation = orientation;
        this.size = size;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    private boolean isVertical(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so grids also take their direction from
        // here.
        if (manager instanceof android.support.v7.widget.LinearLayoutManager) {
            return ((android.support.v7.widget.LinearLayoutManager) manager).getOrientation()
                    == android.support.v7.widget.LinearLayoutManager.VERTICAL;
        }
        // The constructor's orientation counts only when the layout manager is not a
        // LinearLayoutManager.
        return orientation == android.support.v7.widget.LinearLayoutManager.VERTICAL;
    }

    private static boolean isLast(View view, RecyclerView parent) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        // With no adapter no item counts as last, so every child gets a line.
        return adapter != null && parent.getChildAdapterPosition(view) == adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isLast(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (isVertical(parent)) {
            // Only the bottom (or, below, the right) edge grows, so the line always sits after an
            // item and never before the first.
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        boolean vertical = isVertical(parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (vertical) {
                // The line starts just past the child's bottom margin, inside the space
                // getItemOffsets added, and spans the list's width within its padding; the
                // horizontal case mirrors this on the right edge.
                int top = child.getBottom() + params.bottomMargin;
                canvas.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + size, paint);
            } else {
                int left = child.getRight() + params.rightMargin;
                canvas.drawRect(left, parent.getPaddingTop(), left + size, parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}

/*
 * Draws list-divider lines between RecyclerView items laid out in a grid and reserves space for
 * them. getItemOffsets asks for right and bottom space per item, using the adapter's item count
 * and the layout manager's span count. It drops the bottom space on the last row and the right
 * space on the last column. onDraw then paints a strip below and a strip to the right of every
 * visible child. The divider drawable is loaded lazily from the theme's listDivider attribute by
 * whichever of the two runs first.
 */
package com.belrebex.qoffice.biz.main;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * 为网格布局的 RecyclerView 绘制分割线
 */


public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Single-entry attribute array, so the drawable is read at index 0.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    private Drawable divider;

    // 在onDraw()中绘制
    // 在onDrawOver()之前执行

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The strips beneath each child are painted first, then the strips to its right.
        ensureDivider(parent);
        drawVertical(c, parent);
        drawHorizontal(c, parent);
    }

    private void ensureDivider(RecyclerView parent) {
        // Loaded once; later calls reuse the cached drawable.
        if (divider == null) {
            final TypedArray a = parent.getContext().obtainStyledAttributes(ATTRS);
            divider = a.getDrawable(0);
            // The TypedArray must be recycled after reading.
            a.recycle();
        }
    }

    private int getSpanCount2(RecyclerView parent) {
        // Stays -1 for any other layout manager. isLastRow and isLastColumn read spanCount only
        // inside their grid branches, so for such managers both return false and every item gets
        // right and bottom space.
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        // Only the attached children are walked, not the full adapter.
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            final int left = child.getLeft() - params.leftMargin;
            // The strip is stretched right by one divider width, so it also fills the corner where
            // it meets the neighbouring vertical strip.
            final int right = child.getRight() + params.rightMargin + divider.getIntrinsicWidth();
            // Starts just below the child's bottom margin and is one intrinsic height tall.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            final int top = child.getTop() - params.topMargin;
            final int bottom = child.getBottom() + params.bottomMargin;
            // Starts just past the child's right margin and is one intrinsic width wide, spanning
            // the child's height including its vertical margins.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    private boolean isLastColumn(RecyclerView parent, int pos, int spanCount,
                                 int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // Positions count from 0, so with span 3 the positions 2, 5 and 8 end a row.
            if ((pos + 1) % spanCount == 0) {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager)
                    .getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                if ((pos + 1) % spanCount == 0) {
                    return true;
                }
            } else {
                // For a horizontal staggered grid, childCount is rounded down to a multiple of
                // spanCount: 10 items with span 3 give 9, so only position 9 counts as the last
                // column.
                childCount = childCount - childCount % spanCount;
                if (pos >= childCount)
                    return true;
            }
        }
        return false;
    }

    /**
     * The bound is childCount rounded down to a multiple of spanCount, or one span less when it
     * divides evenly: 10 items with span 3 give 9, so only pos 9 counts. With 9 items the bound
     * is 6, so pos 6 to 8 count.
     */
    private boolean isLastRow(RecyclerView parent, int pos, int spanCount,
                              int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            if (pos >= childCount - (childCount % spanCount == 0 ? spanCount : childCount % spanCount))
                return true;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager)
                    .getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                if (pos >= childCount - (childCount % spanCount == 0 ? spanCount : childCount % spanCount))
                    return true;
            } else {
                // In a horizontal staggered grid, the row test uses the (pos + 1) % spanCount rule
                // that vertical grids use for columns, e.g. positions 2, 5 and 8 for span 3.
                if ((pos + 1) % spanCount == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * itemPosition is passed in rather than read from the view, and is compared against adapter
     * positions.
     */
    @Override
    public void getItemOffsets(Rect outRect, int itemPosition,
                               RecyclerView parent) {
        ensureDivider(parent);
        int spanCount = getSpanCount2(parent);
        // The bounds come from the adapter's full item count, not from the visible children.
        int childCount = parent.getAdapter().getItemCount();
        // The last-row test runs first, so an item in both the last row and the last column keeps
        // its right space and loses only the bottom one.
        if (isLastRow(parent, itemPosition, spanCount, childCount)) {// 如果是最后一行，则不需要绘制底部
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        } else if (isLastColumn(parent, itemPosition, spanCount, childCount)) {// 如果是最后一列，则不需要绘制右边
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(),
                    divider.getIntrinsicHeight());
        }
    }

}

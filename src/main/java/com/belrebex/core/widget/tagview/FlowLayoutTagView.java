/*
 * Shows a list of named items as clickable text views that wrap into rows, and a tap flips each
 * tag's selected flag. setData rebuilds the views and sets every flag to false, setSelectMap sets
 * the flags by matching names, and getData reads them back. The items list, the selected list and
 * the child views share one index, so position i in each refers to the same tag. onMeasure and
 * onLayout walk the children with the same row-breaking rule, so the rows they compute agree.
 */
package com.belrebex.core.widget.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Tags laid out in rows that wrap; a tap selects or deselects a tag. getData gives the selected
 * tags in their order.
 */
public class FlowLayoutTagView extends ViewGroup {

    private static final int SELECTED_COLOR = 0xFF4778BA;
    private static final int NORMAL_COLOR = 0xFF999999;

    private final List<TagItem> items = new ArrayList<>();
    private final List<Boolean> selected = new ArrayList<>();
    private final int spacing;

    public FlowLayoutTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Eight density-independent pixels, e.g. 16 px at density 2. It is used for tag padding,
        // the gap between tags and the gap between rows.
        spacing = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    /** Shows these tags, none selected. */
    public void setData(List<? extends TagItem> data) {
        items.clear();
        selected.clear();
        removeAllViews();
        if (data == null) {
            return;
        }
        for (TagItem item : data) {
            items.add(item);
            selected.add(false);
            // Captured as a final copy so each click listener toggles its own position.
            final int index = items.size() - 1;
            TextView tag = new TextView(getContext());
            tag.setText(item.getName());
            tag.setPadding(spacing, spacing / 2, spacing, spacing / 2);
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelected(index, !selected.get(index));
                }
            });
            addView(tag);
            // Must come after addView because setSelected reads the child at this index. It gives
            // the new tag the normal text color.
            setSelected(index, false);
        }
    }

    /** Selects the shown tags that have the names of these. */
    public void setSelectMap(List<TagItem> selection) {
        // Every shown tag is set, so tags absent from the selection end up deselected. A selection
        // entry with a null name never matches.
        for (int i = 0; i < items.size(); i++) {
            boolean on = false;
            for (TagItem s : selection) {
                if (s.getName() != null && s.getName().equals(items.get(i).getName())) {
                    on = true;
                }
            }
            setSelected(i, on);
        }
    }

    /** The selected tags. */
    public List<TagItem> getData() {
        List<TagItem> result = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (selected.get(i)) {
                result.add(items.get(i));
            }
        }
        return result;
    }

    private void setSelected(int index, boolean on) {
        selected.set(index, on);
        // Relies on child i being the tag for item i, which holds while setData is the only place
        // that adds children.
        TextView tag = (TextView) getChildAt(index);
        tag.setSelected(on);
        tag.setTextColor(on ? SELECTED_COLOR : NORMAL_COLOR);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // A tag only wraps when the row already holds something, so a tag wider than the row
            // sits alone. Example: with maxWidth 300, spacing 16 and widths 120, 120, 120, x
            // becomes 136 and then 272. Because 272 + 120 > 300, the third tag moves to a new row.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // The last row's height is added here because the loop only adds a row's height when it
        // breaks.
        int height = y + rowHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the same breaking rule as onMeasure, applied to the laid-out width, so tags land in
        // the rows that were measured.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            int left = getPaddingLeft() + x;
            int top = getPaddingTop() + y;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}

/*
 * Lays every adapter item side by side in one LinearLayout inside a HorizontalScrollView, with no
 * view recycling. setAdapter, setDividerWidth and each data-change callback from the registered
 * observer clear the row and create all items again. Taps go to an AdapterView-style listener, and
 * setSelection scrolls an item into view.
 */
package com.belrebex.qoffice.biz.camera;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A row of the adapter's views that scrolls sideways. Every change of the adapter's data builds
 * the row again; a tap on an item reports its position (the parent passed is null).
 */
public class HorizontalListView extends HorizontalScrollView {
    private final LinearLayout row;
    private ListAdapter adapter;
    private AdapterView.OnItemClickListener onItemClickListener;
    private int dividerWidth;

    /**
     * Registered only on the current adapter; both a change and an invalidation rebuild the whole
     * row.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            // Unregistering first stops a replaced adapter from still rebuilding this row.
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        rebuild();
    }

    public void setDividerWidth(int dividerWidth) {
        this.dividerWidth = dividerWidth;
        rebuild();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Scrolls so the item at position is in view.
     */
    public void setSelection(final int position) {
        // Posted so that it runs after the pending layout, when children placed by a rebuild have
        // their final left edges; an index outside the row is ignored.
        post(new Runnable() {
            @Override
            public void run() {
                if (position >= 0 && position < row.getChildCount()) {
                    smoothScrollTo(row.getChildAt(position).getLeft(), 0);
                }
            }
        });
    }

    private void rebuild() {
        row.removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            // convertView is always null, so the adapter creates a fresh view for each item on
            // every rebuild.
            View child = adapter.getView(i, null, row);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            if (i > 0) {
                // The divider is a left margin on every item but the first, so three items get two
                // gaps.
                params.leftMargin = dividerWidth;
            }
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // position is captured per item; the listener gets a null parent and the
                        // adapter's id for that position.
                        onItemClickListener.onItemClick(null, v, position, adapter.getItemId(position));
                    }
                }
            });
            row.addView(child, params);
        }
    }
}

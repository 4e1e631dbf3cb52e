/*
 * Horizontal row of 48dp icons, one per smiley set, with one highlighted as selected. A tap
 * selects an icon and tells the listener; setCurSelectedItem on its own only restyles the icons
 * and does not notify.
 */
package com.belrebex.core.widget.inputbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * The row of smiley sets under the smiley pages; the selected set is highlighted and a tap
 * selects another.
 */
public class SmileBar extends LinearLayout {

    public interface OnPageSelectedListener {
        void onPageSelected(int position);
    }

    private OnPageSelectedListener listener;
    private int mCurPosition;

    public SmileBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** One icon per smiley set. */
    public void setResIds(int[] resIds) {
        // Earlier icons are dropped, so each call rebuilds the row.
        removeAllViews();
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < resIds.length; i++) {
            ImageView icon = new ImageView(getContext());
            icon.setImageResource(resIds[i]);
            final int position = i;
            icon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurSelectedItem(position);
                    if (listener != null) {
                        listener.onPageSelected(position);
                    }
                }
            });
            addView(icon, new LayoutParams(size, size));
        }
        // Keeps the previous selection within the new range: a position of 5 with three icons
        // becomes 2, and with no icons it becomes 0.
        setCurSelectedItem(Math.min(mCurPosition, Math.max(0, resIds.length - 1)));
    }

    public void setCurSelectedItem(int position) {
        // Stored even when out of range, in which case no icon is highlighted.
        mCurPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
            // The selected icon gets a light gray background, the rest a transparent one (0).
            getChildAt(i).setBackgroundColor(i == position ? 0xFFE6E6E6 : 0);
        }
    }

    public int getmCurPosition() {
        return mCurPosition;
    }

    public void setSmileSelectListener(OnPageSelectedListener listener) {
        this.listener = listener;
    }
}

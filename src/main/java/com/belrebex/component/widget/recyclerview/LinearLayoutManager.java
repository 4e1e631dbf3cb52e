package com.belrebex.component.widget.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

/**
 * A linear layout manager that lays out extra space beyond the visible edge (setExtraSpace, in
 * screens), so items just outside are ready before they scroll in.
 */
public class LinearLayoutManager extends android.support.v7.widget.LinearLayoutManager {
    private int extraScreens;

    public LinearLayoutManager(Context context) {
        super(context);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public LinearLayoutManager(RecyclerView recyclerView, int orientation, boolean reverseLayout) {
        super(recyclerView.getContext(), orientation, reverseLayout);
    }

    public void setExtraSpace(int screens) {
        extraScreens = Math.max(0, screens);
    }

    @Override
    protected int getExtraLayoutSpace(RecyclerView.State state) {
        if (extraScreens > 0) {
            return extraScreens * (getOrientation() == HORIZONTAL ? getWidth() : getHeight());
        }
        return super.getExtraLayoutSpace(state);
    }
}

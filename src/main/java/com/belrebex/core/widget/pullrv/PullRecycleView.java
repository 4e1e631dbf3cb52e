package com.belrebex.core.widget.pullrv;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The list of the work tab; its adapter ({@link PullAdapter}) puts a header view above the items.
 */
public class PullRecycleView extends RecyclerView {

    public PullRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

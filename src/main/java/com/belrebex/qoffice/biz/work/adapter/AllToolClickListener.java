/*
 * Click listener for an AllToolAdapter.ViewHolder that keeps a view given to create and, on each
 * click, passes that view and then the clicked view to handleItemClick.
 */
package com.belrebex.qoffice.biz.work.adapter;

import android.view.View;

final class AllToolClickListener implements View.OnClickListener {
    private final AllToolAdapter.ViewHolder holder;
    private final View view;

    private AllToolClickListener(AllToolAdapter.ViewHolder viewHolder, View view) {
        this.holder = viewHolder;
        this.view = view;
    }

    public static View.OnClickListener create(AllToolAdapter.ViewHolder holder, View view) {
        return new AllToolClickListener(holder, view);
    }

    @Override
    public void onClick(View view) {
        this.holder.handleItemClick(this.view, view);
    }
}

package com.belrebex.qoffice.biz.work.adapter;

import android.view.View;

/**
 * Click listener for the first holder kind, keeping the holder and a view.
 */
final class AddWorkShortCutFirstClickListener implements View.OnClickListener {
    private final AddWorkShortCutAdapter.FirstViewHolder holder;
    private final View view;

    private AddWorkShortCutFirstClickListener(AddWorkShortCutAdapter.FirstViewHolder firstViewHolder, View view) {
        this.holder = firstViewHolder;
        this.view = view;
    }

    public static View.OnClickListener create(AddWorkShortCutAdapter.FirstViewHolder holder, View view) {
        return new AddWorkShortCutFirstClickListener(holder, view);
    }

    @Override
    public void onClick(View view) {
        // Passes the stored view, then the clicked view, to onActionClick.
        this.holder.onActionClick(this.view, view);
    }
}

package com.belrebex.qoffice.biz.work.adapter;

import android.view.View;

/**
 * Click listener for the second holder kind, keeping the holder and a view.
 */
final class AddWorkShortCutSecondClickListener implements View.OnClickListener {
    private final AddWorkShortCutAdapter.SecondViewHolder holder;
    private final View view;

    private AddWorkShortCutSecondClickListener(AddWorkShortCutAdapter.SecondViewHolder secondViewHolder, View view) {
        this.holder = secondViewHolder;
        this.view = view;
    }

    public static View.OnClickListener create(AddWorkShortCutAdapter.SecondViewHolder holder, View view) {
        return new AddWorkShortCutSecondClickListener(holder, view);
    }

    @Override
    public void onClick(View view) {
        // Passes the stored view, then the clicked view, to onActionClick.
        this.holder.onActionClick(this.view, view);
    }
}

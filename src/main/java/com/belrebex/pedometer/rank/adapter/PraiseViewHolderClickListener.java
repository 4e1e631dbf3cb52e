/*
 * Click listener attached to each PraiseMeAdapter row container; it forwards the click to its
 * holder's openPersonDetail, which finds the user from the holder's current adapter position.
 */
package com.belrebex.pedometer.rank.adapter;

import android.view.View;

/**
 * @Lambda
 */
final class PraiseViewHolderClickListener implements View.OnClickListener {
    private final PraiseMeAdapter.PraiseViewHolder holder;

    private PraiseViewHolderClickListener(PraiseMeAdapter.PraiseViewHolder holder) {
        this.holder = holder;
    }

    public static View.OnClickListener create(PraiseMeAdapter.PraiseViewHolder holder) {
        return new PraiseViewHolderClickListener(holder);
    }

    @Override
    public void onClick(View v) {
        holder.openPersonDetail(v);
    }
}

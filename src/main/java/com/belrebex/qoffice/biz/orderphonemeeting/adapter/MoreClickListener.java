/*
 * Forwards a tap on a "more" row to its MoreViewHolder, whose onClick reads the row's tag to
 * choose which longer order list to open.
 */
package com.belrebex.qoffice.biz.orderphonemeeting.adapter;

import android.view.View;

final class MoreClickListener implements View.OnClickListener {
    private final OrderListAdapter.MoreViewHolder holder;
    private MoreClickListener(OrderListAdapter.MoreViewHolder holder) {
        this.holder = holder;
    }
    public static View.OnClickListener create(OrderListAdapter.MoreViewHolder holder) {
        return new MoreClickListener(holder);
    }

    @Override
    public void onClick(View view) {
        holder.onClick(view);
    }
}

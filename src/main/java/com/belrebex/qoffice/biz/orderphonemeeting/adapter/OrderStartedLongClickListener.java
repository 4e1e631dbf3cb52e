/*
 * Turns a long press into a call to the bound OrderStartedViewHolder's confirmDelete, whose
 * boolean goes back to Android, where true marks the long click as consumed so no ordinary click
 * follows.
 */
package com.belrebex.qoffice.biz.orderphonemeeting.adapter;

import android.view.View;

final class OrderStartedLongClickListener implements View.OnLongClickListener {
    private final OrderListAdapter.OrderStartedViewHolder holder;

    private OrderStartedLongClickListener(OrderListAdapter.OrderStartedViewHolder holder) {
        this.holder = holder;
    }

    public static View.OnLongClickListener create(OrderListAdapter.OrderStartedViewHolder holder) {
        return new OrderStartedLongClickListener(holder);
    }

    @Override
    public boolean onLongClick(View v) {
        return holder.confirmDelete(v);
    }
}

/*
 * Bridges a View click to OrderListAdapter.OrderStartedViewHolder: the factory binds one holder,
 * and each click calls that holder's onItemClick with the clicked view, adding no logic of its
 * own.
 */
package com.belrebex.qoffice.biz.orderphonemeeting.adapter;

import android.view.View;

final class OrderStartedClickListener implements View.OnClickListener {
    private final OrderListAdapter.OrderStartedViewHolder holder;

    private OrderStartedClickListener(OrderListAdapter.OrderStartedViewHolder holder) {
        this.holder = holder;
    }

    public static View.OnClickListener create(OrderListAdapter.OrderStartedViewHolder holder) {
        return new OrderStartedClickListener(holder);
    }

    @Override
    public void onClick(View v) {
        holder.onItemClick(v);
    }
}

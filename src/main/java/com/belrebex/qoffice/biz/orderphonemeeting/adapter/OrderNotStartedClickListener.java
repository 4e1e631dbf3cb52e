/*
 * Bridges a View click to OrderListAdapter.OrderNotStartViewHolder: the factory binds one holder,
 * and each click calls that holder's onEnterPhoneClick with the clicked view, adding no logic of
 * its own.
 */
package com.belrebex.qoffice.biz.orderphonemeeting.adapter;

import android.view.View;

final class OrderNotStartedClickListener implements View.OnClickListener {
    private final OrderListAdapter.OrderNotStartViewHolder holder;

    private OrderNotStartedClickListener(OrderListAdapter.OrderNotStartViewHolder holder) {
        this.holder = holder;
    }

    public static View.OnClickListener create(OrderListAdapter.OrderNotStartViewHolder holder) {
        return new OrderNotStartedClickListener(holder);
    }

    @Override
    public void onClick(View v) {
        holder.onEnterPhoneClick(v);
    }
}

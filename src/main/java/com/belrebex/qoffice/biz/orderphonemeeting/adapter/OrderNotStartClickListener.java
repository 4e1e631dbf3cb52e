/*
 * Forwards a tap on a not-started order row to the holder's onItemClick, which opens that order's
 * detail screen when the row's tag carries one.
 */
package com.belrebex.qoffice.biz.orderphonemeeting.adapter;

import android.view.View;

final class OrderNotStartClickListener implements View.OnClickListener {
    private final OrderListAdapter.OrderNotStartViewHolder holder;
    private OrderNotStartClickListener(OrderListAdapter.OrderNotStartViewHolder holder) {
        this.holder = holder;
    }
    public static View.OnClickListener create(OrderListAdapter.OrderNotStartViewHolder holder) {
        return new OrderNotStartClickListener(holder);
    }

    @Override
    public void onClick(View view) {
        holder.onItemClick(view);
    }
}

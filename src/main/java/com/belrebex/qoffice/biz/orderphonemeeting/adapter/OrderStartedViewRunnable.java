/*
 * Defers a call: create captures one OrderStartedViewHolder and one View, and each time run
 * executes it calls holder.onEnterClick on that captured view, so the view is fixed when the
 * runnable is built.
 */
package com.belrebex.qoffice.biz.orderphonemeeting.adapter;

import android.view.View;

final class OrderStartedViewRunnable implements Runnable {
    private final OrderListAdapter.OrderStartedViewHolder holder;
    private final View view;

    private OrderStartedViewRunnable(OrderListAdapter.OrderStartedViewHolder holder, View view) {
        this.holder = holder;
        this.view = view;
    }

    public static Runnable create(OrderListAdapter.OrderStartedViewHolder holder, View view) {
        return new OrderStartedViewRunnable(holder, view);
    }

    @Override
    public void run() {
        holder.onEnterClick(view);
    }
}

/*
 * Adapts OrderPhoneListActivity's banner handler to View.OnClickListener, so its web-info banner
 * is wired through a factory.
 */
package com.belrebex.qoffice.biz.orderphonemeeting;

import android.view.View;

/**
 * Click listener that forwards every click, with its view, to
 * OrderPhoneListActivity.onWebInfoClick.
 */
final class OrderPhoneListWebInfoClickListener implements View.OnClickListener {

    private final OrderPhoneListActivity activity;

    private OrderPhoneListWebInfoClickListener(OrderPhoneListActivity activity) {
        this.activity = activity;
    }

    /**
     * Each call builds a new listener that holds the activity for as long as the view keeps it.
     */
    public static View.OnClickListener create(OrderPhoneListActivity activity) {
        return new OrderPhoneListWebInfoClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onWebInfoClick(view);
    }
}

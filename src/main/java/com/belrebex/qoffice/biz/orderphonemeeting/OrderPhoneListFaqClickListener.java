/*
 * Adapts OrderPhoneListActivity's FAQ handler to View.OnClickListener, so its FAQ link is wired
 * through a factory.
 */
package com.belrebex.qoffice.biz.orderphonemeeting;

import android.view.View;

/**
 * Click listener that forwards every click, with its view, to OrderPhoneListActivity.onFaqClick.
 */
final class OrderPhoneListFaqClickListener implements View.OnClickListener {

    private final OrderPhoneListActivity activity;

    private OrderPhoneListFaqClickListener(OrderPhoneListActivity activity) {
        this.activity = activity;
    }

    /**
     * Each call builds a new listener that holds the activity for as long as the view keeps it.
     */
    public static View.OnClickListener create(OrderPhoneListActivity activity) {
        return new OrderPhoneListFaqClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onFaqClick(view);
    }
}

/*
 * Adapts OrderPhoneListActivity's back handler to View.OnClickListener, so its back button can be
 * wired through a factory.
 */
package com.belrebex.qoffice.biz.orderphonemeeting;

import android.view.View;

/**
 * Click listener that forwards every click, with its view, to OrderPhoneListActivity.onBackClick.
 */
final class OrderPhoneListBackClickListener implements View.OnClickListener {

    private final OrderPhoneListActivity activity;

    private OrderPhoneListBackClickListener(OrderPhoneListActivity activity) {
        this.activity = activity;
    }

    /**
     * Each call builds a new listener that holds the activity for as long as the view keeps it.
     */
    public static View.OnClickListener create(OrderPhoneListActivity activity) {
        return new OrderPhoneListBackClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onBackClick(view);
    }
}

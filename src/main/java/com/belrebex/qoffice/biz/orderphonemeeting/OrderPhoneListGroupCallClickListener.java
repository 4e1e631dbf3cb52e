/*
 * Adapts OrderPhoneListActivity's group-call handler to View.OnClickListener, so its group-call
 * button is wired through a factory.
 */
package com.belrebex.qoffice.biz.orderphonemeeting;

import android.view.View;

/**
 * Click listener that forwards every click, with its view, to
 * OrderPhoneListActivity.onGroupCallClick.
 */
final class OrderPhoneListGroupCallClickListener implements View.OnClickListener {

    private final OrderPhoneListActivity activity;

    private OrderPhoneListGroupCallClickListener(OrderPhoneListActivity activity) {
        this.activity = activity;
    }

    /**
     * Each call builds a new listener that holds the activity for as long as the view keeps it.
     */
    public static View.OnClickListener create(OrderPhoneListActivity activity) {
        return new OrderPhoneListGroupCallClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onGroupCallClick(view);
    }
}

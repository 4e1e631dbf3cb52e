package com.belrebex.qoffice.biz.orderphonemeeting;

import android.view.View;

/**
 * Click listener that forwards every click, with its view, to
 * OrderPhoneListActivity.onWebInfoClick.
 */
final class OrderPhoneListThirdClickListener implements View.OnClickListener {

    private final OrderPhoneListActivity activity;

    private OrderPhoneListThirdClickListener(OrderPhoneListActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(OrderPhoneListActivity activity) {
        return new OrderPhoneListThirdClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onWebInfoClick(view);
    }
}

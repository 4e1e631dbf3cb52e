package com.belrebex.qoffice.biz.orderphonemeeting;

import android.view.View;

/**
 * Click listener that forwards every click, with its view, to OrderPhoneListActivity.onBackClick.
 */
final class OrderPhoneListFirstClickListener implements View.OnClickListener {

    private final OrderPhoneListActivity activity;

    private OrderPhoneListFirstClickListener(OrderPhoneListActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(OrderPhoneListActivity activity) {
        return new OrderPhoneListFirstClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onBackClick(view);
    }
}

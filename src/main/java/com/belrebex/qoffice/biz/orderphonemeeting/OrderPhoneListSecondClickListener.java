package com.belrebex.qoffice.biz.orderphonemeeting;

import android.view.View;

/**
 * Click listener that forwards every click, with its view, to OrderPhoneListActivity.onFaqClick.
 */
final class OrderPhoneListSecondClickListener implements View.OnClickListener {

    private final OrderPhoneListActivity activity;

    private OrderPhoneListSecondClickListener(OrderPhoneListActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(OrderPhoneListActivity activity) {
        return new OrderPhoneListSecondClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onFaqClick(view);
    }
}

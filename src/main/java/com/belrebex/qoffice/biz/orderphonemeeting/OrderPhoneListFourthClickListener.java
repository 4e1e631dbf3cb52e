package com.belrebex.qoffice.biz.orderphonemeeting;

import android.view.View;

/**
 * Click listener that forwards every click, with its view, to
 * OrderPhoneListActivity.onGroupCallClick.
 */
final class OrderPhoneListFourthClickListener implements View.OnClickListener {

    private final OrderPhoneListActivity activity;

    private OrderPhoneListFourthClickListener(OrderPhoneListActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(OrderPhoneListActivity activity) {
        return new OrderPhoneListFourthClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onGroupCallClick(view);
    }
}

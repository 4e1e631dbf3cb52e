/*
 * Turns a view click into the more-list activity's onBackClick, passing the clicked view along.
 * The activity reference is fixed at create time, and the constructor is private.
 */
package com.belrebex.qoffice.biz.orderphonemeeting;

import android.view.View;

final class OrderPhoneMoreListClickListener implements View.OnClickListener {

    private final OrderPhoneMoreListActivity activity;

    private OrderPhoneMoreListClickListener(OrderPhoneMoreListActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(OrderPhoneMoreListActivity activity) {
        return new OrderPhoneMoreListClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onBackClick(view);
    }
}

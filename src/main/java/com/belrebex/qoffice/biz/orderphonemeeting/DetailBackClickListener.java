/*
 * Click listener that holds an OrderPhoneDetailActivity and forwards each click, with the clicked
 * view, to that activity's onDeleteClick. Because the constructor is private, instances come only
 * from the static of factory.
 */
package com.belrebex.qoffice.biz.orderphonemeeting;

import android.view.View;

final class DetailBackClickListener implements View.OnClickListener {
    private final OrderPhoneDetailActivity activity;

    private DetailBackClickListener(OrderPhoneDetailActivity orderPhoneDetailActivity) {
        this.activity = orderPhoneDetailActivity;
    }

    public static View.OnClickListener of(OrderPhoneDetailActivity orderPhoneDetailActivity) {
        return new DetailBackClickListener(orderPhoneDetailActivity);
    }

    @Override
    public void onClick(View view) {
        this.activity.onDeleteClick(view);
    }
}

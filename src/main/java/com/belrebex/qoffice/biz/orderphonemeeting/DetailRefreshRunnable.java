/*
 * Runnable that holds an OrderPhoneDetailActivity and calls its deleteOrder each time it runs.
 * Because the constructor is private, it is built only through of.
 */
package com.belrebex.qoffice.biz.orderphonemeeting;

final class DetailRefreshRunnable implements Runnable {
    private final OrderPhoneDetailActivity activity;

    private DetailRefreshRunnable(OrderPhoneDetailActivity orderPhoneDetailActivity) {
        this.activity = orderPhoneDetailActivity;
    }

    public static Runnable of(OrderPhoneDetailActivity orderPhoneDetailActivity) {
        return new DetailRefreshRunnable(orderPhoneDetailActivity);
    }

    @Override
    public void run() {
        this.activity.deleteOrder();
    }
}

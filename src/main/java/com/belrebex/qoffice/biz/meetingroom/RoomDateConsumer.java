/*
 * RxJava consumer that passes each received value, as a plain Object, to
 * RoomDateActivity.submitOrder, letting any exception from that call escape accept.
 */
package com.belrebex.qoffice.biz.meetingroom;

import io.reactivex.functions.Consumer;

final class RoomDateConsumer implements Consumer {
    private final RoomDateActivity activity;

    private RoomDateConsumer(RoomDateActivity activity) {
        this.activity = activity;
    }

    public static Consumer create(RoomDateActivity activity) {
        return new RoomDateConsumer(activity);
    }

    @Override
    public void accept(Object value) throws Exception {
        activity.submitOrder(value);
    }
}

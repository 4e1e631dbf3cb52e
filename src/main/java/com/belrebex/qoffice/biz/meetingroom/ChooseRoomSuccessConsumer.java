/*
 * RxJava consumer that passes each value it receives, as a plain Object, to the activity's
 * showStartPicker; the consumer itself neither inspects nor transforms it.
 */
package com.belrebex.qoffice.biz.meetingroom;

import io.reactivex.functions.Consumer;

final class ChooseRoomSuccessConsumer implements Consumer {
    private final ChooseRoomActivity activity;

    private ChooseRoomSuccessConsumer(ChooseRoomActivity activity) {
        this.activity = activity;
    }

    public static Consumer create(ChooseRoomActivity activity) {
        return new ChooseRoomSuccessConsumer(activity);
    }

    @Override
    public void accept(Object value) throws Exception {
        activity.showStartPicker(value);
    }
}

/*
 * RxJava consumer that passes each value it receives, as a plain Object, to the activity's
 * showEndPicker; any exception that call throws propagates out of accept.
 */
package com.belrebex.qoffice.biz.meetingroom;

import io.reactivex.functions.Consumer;

final class ChooseRoomErrorConsumer implements Consumer {
    private final ChooseRoomActivity activity;

    private ChooseRoomErrorConsumer(ChooseRoomActivity activity) {
        this.activity = activity;
    }

    public static Consumer create(ChooseRoomActivity activity) {
        return new ChooseRoomErrorConsumer(activity);
    }

    @Override
    public void accept(Object value) throws Exception {
        activity.showEndPicker(value);
    }
}

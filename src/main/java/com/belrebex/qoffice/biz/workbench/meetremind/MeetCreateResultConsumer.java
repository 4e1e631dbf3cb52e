/*
 * Wraps a CreateOrEditMeetActivity as an RxJava Consumer, so each value a stream emits is passed
 * unchanged to the activity's showEndTimePicker; instances come only from create, since the
 * constructor is private.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

final class MeetCreateResultConsumer implements io.reactivex.functions.Consumer {
    private final CreateOrEditMeetActivity activity;

    private MeetCreateResultConsumer(CreateOrEditMeetActivity activity) {
        this.activity = activity;
    }

    public static io.reactivex.functions.Consumer create(CreateOrEditMeetActivity activity) {
        return new MeetCreateResultConsumer(activity);
    }

    @Override
    public void accept(Object o) throws Exception {
        activity.showEndTimePicker(o);
    }
}

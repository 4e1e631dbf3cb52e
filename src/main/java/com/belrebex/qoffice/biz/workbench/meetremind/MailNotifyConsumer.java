package com.belrebex.qoffice.biz.workbench.meetremind;

import io.reactivex.functions.Consumer;

/**
 * Adapts a Consumer to CreateOrEditMeetActivity.showStartTimePicker, passing the captured activity
 * with each emitted item.
 */
final class MailNotifyConsumer implements Consumer {

    private final CreateOrEditMeetActivity activity;

    private MailNotifyConsumer(CreateOrEditMeetActivity activity) {
        this.activity = activity;
    }

    public static Consumer create(CreateOrEditMeetActivity activity) {
        return new MailNotifyConsumer(activity);
    }

    @Override
    public void accept(Object obj) throws Exception {
        activity.showStartTimePicker(obj);
    }
}

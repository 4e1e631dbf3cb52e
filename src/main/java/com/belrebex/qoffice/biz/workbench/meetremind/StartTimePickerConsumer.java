package com.belrebex.qoffice.biz.workbench.meetremind;

import io.reactivex.functions.Consumer;

/**
 * Adapts a Consumer to CreateOrEditMeetActivity.showStartTimePicker, passing the captured activity
 * with each emitted item.
 */
final class StartTimePickerConsumer implements Consumer {

    private final CreateOrEditMeetActivity activity;

    private StartTimePickerConsumer(CreateOrEditMeetActivity activity) {
        this.activity = activity;
    }

    public static Consumer create(CreateOrEditMeetActivity activity) {
        return new StartTimePickerConsumer(activity);
    }

    @Override
    public void accept(Object click) throws Exception {
        activity.showStartTimePicker(click);
    }
}

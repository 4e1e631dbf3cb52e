/*
 * Runnable whose run calls CreateOrEditMeetActivity.scrollToBottom directly; it can be posted to a
 * handler or view so that the scroll happens later.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

final class CreateMeetLoadRunnable implements Runnable {
    private final CreateOrEditMeetActivity activity;

    private CreateMeetLoadRunnable(CreateOrEditMeetActivity createOrEditMeetActivity) {
        this.activity = createOrEditMeetActivity;
    }

    public static Runnable create(CreateOrEditMeetActivity createOrEditMeetActivity) {
        return new CreateMeetLoadRunnable(createOrEditMeetActivity);
    }

    @Override
    public void run() {
        this.activity.scrollToBottom();
    }
}

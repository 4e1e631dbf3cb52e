/*
 * Runnable whose run calls CreateOrEditMeetActivity.scrollToBottomDelayed, where
 * CreateMeetLoadRunnable calls scrollToBottom directly.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

final class CreateMeetRefreshRunnable implements Runnable {
    private final CreateOrEditMeetActivity activity;

    private CreateMeetRefreshRunnable(CreateOrEditMeetActivity createOrEditMeetActivity) {
        this.activity = createOrEditMeetActivity;
    }

    public static Runnable create(CreateOrEditMeetActivity createOrEditMeetActivity) {
        return new CreateMeetRefreshRunnable(createOrEditMeetActivity);
    }

    @Override
    public void run() {
        // Each run makes exactly one call and keeps no result.
        this.activity.scrollToBottomDelayed();
    }
}

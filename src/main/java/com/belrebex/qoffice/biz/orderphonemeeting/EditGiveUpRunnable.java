/*
 * Wraps the activity's onEditGiveUp in a Runnable so it can be passed where a Runnable is
 * expected; each run makes one call.
 */
package com.belrebex.qoffice.biz.orderphonemeeting;

final class EditGiveUpRunnable implements Runnable {

    private final CreateOrEditOrderPhoneActivity activity;

    private EditGiveUpRunnable(CreateOrEditOrderPhoneActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(CreateOrEditOrderPhoneActivity activity) {
        return new EditGiveUpRunnable(activity);
    }

    @Override
    public void run() {
        activity.onEditGiveUp();
    }
}

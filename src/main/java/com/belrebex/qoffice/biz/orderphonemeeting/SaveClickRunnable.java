/*
 * Wraps the activity's onSaveClick in a Runnable, so any code that takes a Runnable can trigger a
 * save; each run calls it once.
 */
package com.belrebex.qoffice.biz.orderphonemeeting;

final class SaveClickRunnable implements Runnable {

    private final CreateOrEditOrderPhoneActivity activity;

    private SaveClickRunnable(CreateOrEditOrderPhoneActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(CreateOrEditOrderPhoneActivity activity) {
        return new SaveClickRunnable(activity);
    }

    @Override
    public void run() {
        activity.onSaveClick();
    }
}

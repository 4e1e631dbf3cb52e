/*
 * Wraps the activity's onCreateGiveUp in a Runnable. Each run makes exactly one call, and create
 * is the only way to build an instance because the constructor is private.
 */
package com.belrebex.qoffice.biz.orderphonemeeting;

final class CreateGiveUpRunnable implements Runnable {

    private final CreateOrEditOrderPhoneActivity activity;

    private CreateGiveUpRunnable(CreateOrEditOrderPhoneActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(CreateOrEditOrderPhoneActivity activity) {
        return new CreateGiveUpRunnable(activity);
    }

    @Override
    public void run() {
        activity.onCreateGiveUp();
    }
}

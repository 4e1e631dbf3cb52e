/*
 * Defers a member removal: the list captured at create time is passed to the activity's
 * removeMembers when run executes, so the same list reference is used whenever the Runnable fires.
 */
package com.belrebex.qoffice.biz.orderphonemeeting;

import java.util.List;

final class CreateOrEditListRunnable implements Runnable {

    private final CreateOrEditOrderPhoneActivity activity;

    private final List list;

    private CreateOrEditListRunnable(CreateOrEditOrderPhoneActivity activity,
                                     List list) {
        this.activity = activity;
        this.list = list;
    }

    public static Runnable create(CreateOrEditOrderPhoneActivity activity, List list) {
        return new CreateOrEditListRunnable(activity, list);
    }

    @Override
    public void run() {
        activity.removeMembers(list);
    }
}

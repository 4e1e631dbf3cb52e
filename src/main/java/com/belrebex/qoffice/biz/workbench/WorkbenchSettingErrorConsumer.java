/*
 * Adapts an RxJava Consumer so that errors from a clear operation reach the settings activity's
 * onClearError.
 */
package com.belrebex.qoffice.biz.workbench;

import io.reactivex.functions.Consumer;

final class WorkbenchSettingErrorConsumer implements Consumer {

    private final WorkbenchSettingActivity activity;

    private WorkbenchSettingErrorConsumer(WorkbenchSettingActivity activity) {
        this.activity = activity;
    }

    /**
     * This is the only way to create one, because the constructor is private.
     */
    public static Consumer create(WorkbenchSettingActivity activity) {
        return new WorkbenchSettingErrorConsumer(activity);
    }

    @Override
    public void accept(Object error) throws Exception {
        // The value is cast to Throwable before it is passed on.
        activity.onClearError((Throwable) error);
    }
}

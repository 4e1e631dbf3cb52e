/*
 * Adapts an RxJava Consumer to the settings activity, so that each emitted value is handed to the
 * activity's onClearResult.
 */
package com.belrebex.qoffice.biz.workbench;

import io.reactivex.functions.Consumer;

final class WorkbenchClearResultConsumer implements Consumer {

    private final WorkbenchSettingActivity activity;

    private WorkbenchClearResultConsumer(WorkbenchSettingActivity activity) {
        this.activity = activity;
    }

    /**
     * This is the only way to create one, because the constructor is private; the instance keeps a
     * reference to the given activity.
     */
    public static Consumer create(WorkbenchSettingActivity activity) {
        return new WorkbenchClearResultConsumer(activity);
    }

    @Override
    public void accept(Object result) throws Exception {
        // The cast throws ClassCastException if the stream emits anything but an Integer.
        activity.onClearResult((Integer) result);
    }
}

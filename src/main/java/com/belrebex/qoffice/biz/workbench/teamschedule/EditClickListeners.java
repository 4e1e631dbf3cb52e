/*
 * Routes a view click to ScheduleRemarkDetailActivity.onEditClick with the clicked view; the
 * constructor is private, so instances come from create.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule;

import android.view.View;

final class EditClickListeners implements View.OnClickListener {
    private final ScheduleRemarkDetailActivity activity;

    private EditClickListeners(ScheduleRemarkDetailActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(ScheduleRemarkDetailActivity activity) {
        return new EditClickListeners(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onEditClick(v);
    }
}

/*
 * Routes a view click to ScheduleRemarkDetailActivity.onDeleteClick with the clicked view;
 * instances are made only through create, and the activity reference is fixed once set.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule;

import android.view.View;

final class DeleteClickListeners implements View.OnClickListener {
    private final ScheduleRemarkDetailActivity activity;

    private DeleteClickListeners(ScheduleRemarkDetailActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(ScheduleRemarkDetailActivity activity) {
        return new DeleteClickListeners(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onDeleteClick(v);
    }
}

/*
 * Routes a view click to TeamScheduleDetailActivity.onEditClick with the clicked view; create is
 * the only way to build one.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule;

import android.view.View;

final class EditButtonListener implements View.OnClickListener {
    private final TeamScheduleDetailActivity activity;

    private EditButtonListener(TeamScheduleDetailActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(TeamScheduleDetailActivity activity) {
        return new EditButtonListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onEditClick(v);
    }
}

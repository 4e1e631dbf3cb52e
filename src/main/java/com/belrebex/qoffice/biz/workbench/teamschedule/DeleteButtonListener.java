/*
 * Routes a view click to TeamScheduleDetailActivity.onDeleteClick, passing the clicked view along;
 * the private constructor leaves create as the only way to build one.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule;

import android.view.View;

final class DeleteButtonListener implements View.OnClickListener {
    private final TeamScheduleDetailActivity activity;

    private DeleteButtonListener(TeamScheduleDetailActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(TeamScheduleDetailActivity activity) {
        return new DeleteButtonListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onDeleteClick(v);
    }
}

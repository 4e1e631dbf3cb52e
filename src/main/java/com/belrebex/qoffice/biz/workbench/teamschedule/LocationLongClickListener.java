/*
 * Hands long clicks to TeamScheduleDetailActivity.onLocationLongClick, built through create only.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule;

import android.view.View;

final class LocationLongClickListener implements View.OnLongClickListener {
    private final TeamScheduleDetailActivity activity;

    private LocationLongClickListener(TeamScheduleDetailActivity activity) {
        this.activity = activity;
    }

    public static View.OnLongClickListener create(TeamScheduleDetailActivity activity) {
        return new LocationLongClickListener(activity);
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes the long click, so the view performs no click afterwards.
        return activity.onLocationLongClick(v);
    }
}

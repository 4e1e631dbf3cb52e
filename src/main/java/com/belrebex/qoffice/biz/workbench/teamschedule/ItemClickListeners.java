/*
 * Forwards AdapterView item clicks to ScheduleRemarkDetailActivity.onLeaderItemClick, passing
 * parent, view, position and id unchanged; instances come only from the static create factory.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListeners implements AdapterView.OnItemClickListener {
    private final ScheduleRemarkDetailActivity activity;

    private ItemClickListeners(ScheduleRemarkDetailActivity activity) {
        this.activity = activity;
    }

    public static AdapterView.OnItemClickListener create(ScheduleRemarkDetailActivity activity) {
        return new ItemClickListeners(activity);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        activity.onLeaderItemClick(parent, view, position, id);
    }
}

/*
 * Forwards AdapterView item clicks to TeamScheduleDetailActivity.onLeaderItemClick with all four
 * arguments unchanged; the private constructor makes create the only way to build one.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule;

import android.view.View;
import android.widget.AdapterView;

final class LeaderItemClickListener implements AdapterView.OnItemClickListener {
    private final TeamScheduleDetailActivity activity;

    private LeaderItemClickListener(TeamScheduleDetailActivity activity) {
        this.activity = activity;
    }

    public static AdapterView.OnItemClickListener create(TeamScheduleDetailActivity activity) {
        return new LeaderItemClickListener(activity);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        activity.onLeaderItemClick(parent, view, position, id);
    }
}

/*
 * Forwards AdapterView item clicks to TeamScheduleDetailActivity.onNormalItemClick, passing
 * parent, view, position and id unchanged; instances come only from create.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule;

import android.view.View;
import android.widget.AdapterView;

final class NormalItemClickListener implements AdapterView.OnItemClickListener {
    private final TeamScheduleDetailActivity activity;

    private NormalItemClickListener(TeamScheduleDetailActivity activity) {
        this.activity = activity;
    }

    public static AdapterView.OnItemClickListener create(TeamScheduleDetailActivity activity) {
        return new NormalItemClickListener(activity);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        activity.onNormalItemClick(parent, view, position, id);
    }
}

/*
 * Click listener bound to one TeamRemarkVo: each click calls the ScheduleAdapter's
 * openRemarkDetail with that remark and the clicked view.
 */
package com.belrebex.qoffice.biz.workbench.adapter;

import android.view.View;

import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamRemarkVo;

final class TeamRemarkClickListener implements View.OnClickListener {
    private final ScheduleAdapter adapter;
    /**
     * Captured at creation, so a click reports this remark until a new listener replaces this one.
     */
    private final TeamRemarkVo remark;

    private TeamRemarkClickListener(ScheduleAdapter adapter, TeamRemarkVo remark) {
        this.adapter = adapter;
        this.remark = remark;
    }

    public static View.OnClickListener create(ScheduleAdapter adapter, TeamRemarkVo remark) {
        return new TeamRemarkClickListener(adapter, remark);
    }

    @Override public void onClick(View view) {
        adapter.openRemarkDetail(remark, view);
    }
}

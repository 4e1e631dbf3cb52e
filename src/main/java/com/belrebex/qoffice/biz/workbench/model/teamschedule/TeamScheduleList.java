package com.belrebex.qoffice.biz.workbench.model.teamschedule;

import com.belrebex.qoffice.biz.workbench.model.WorkbenchDetailVo;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Team schedules of a time range by day start, in ascending order, with the remarks of the range.
 */
public class TeamScheduleList {

    private final TreeMap<Long, ArrayList<WorkbenchDetailVo>> schedules;
    private final List<TeamRemarkVo> remarks;

    public TeamScheduleList(TreeMap<Long, ArrayList<WorkbenchDetailVo>> schedules, List<TeamRemarkVo> remarks) {
        this.schedules = schedules;
        this.remarks = remarks;
    }

    public TreeMap<Long, ArrayList<WorkbenchDetailVo>> getSchedules() {
        return schedules;
    }

    public List<TeamRemarkVo> getRemarks() {
        return remarks;
    }
}

/*
 * Callbacks the workbench presenter drives on top of BaseView: delete confirmation, schedule
 * display, completion of a delete, and short toast messages.
 */
package com.belrebex.qoffice.biz.workbench.main;

import com.belrebex.core.BaseView;
import com.belrebex.qoffice.biz.workbench.model.WorkbenchDetailVo;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamRemarkVo;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public interface WorkbenchView extends BaseView {

    /**
     * startTime receives the item's remind time from the presenter for every type.
     */
    void showDeleteConfirm(int workbenchType, long workbenchBid, long startTime);

    void showScheduleMap(TreeMap<Long, ArrayList<WorkbenchDetailVo>> scheduleMap, List<TeamRemarkVo> remarkList);

    void onLoadComplete();

    void showToast(String message);
}

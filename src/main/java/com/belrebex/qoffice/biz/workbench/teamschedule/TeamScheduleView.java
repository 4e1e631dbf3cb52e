/*
 * Callbacks a team-schedule detail screen receives: detail loaded, detail failed with code and
 * message, and deletion done.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule;

import com.belrebex.core.BaseView;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamScheduleVo;

public interface TeamScheduleView extends BaseView {
    void onGetDetailSuccess(TeamScheduleVo teamScheduleVo);

    void onGetDetailFailure(int errorCode, String errorMsg);

    void onDeleteSuccess();
}

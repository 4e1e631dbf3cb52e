/*
 * Declares the callback a team schedule create or edit screen implements: finishing the activity,
 * receiving a member list, and receiving the ConflictInfo from a create or modify request.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule;

import com.belrebex.core.BaseView;
import com.belrebex.protocol.remindstruct.ConflictInfo;
import com.belrebex.qoffice.biz.workbench.model.MemberVo;

import java.util.ArrayList;

interface TeamScheduleContract {
    interface ScheduleCallback extends BaseView {
        void finishActivity();

        void onCreateTeam(ArrayList<MemberVo> members);

        void onCreateOrModTeamSchedule(ConflictInfo conflictInfo);
    }
}

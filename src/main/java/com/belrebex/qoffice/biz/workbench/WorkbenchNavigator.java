/*
 * Central launcher for workbench screens: each method returns without doing anything when the
 * passed context is null, otherwise it delegates to the target activity's static start helper or
 * builds that activity's calling intent and starts it, mostly for a result under the caller's
 * request code. openRemind maps a numeric remind type onto the matching detail launcher. A single
 * lazily created instance is shared through getInstance, and that instance keeps no state of its
 * own.
 */
package com.belrebex.qoffice.biz.workbench;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.belrebex.qoffice.biz.orderphonemeeting.OrderPhoneDetailActivity;
import com.belrebex.qoffice.biz.task.taskdetail.CommentActivity;
import com.belrebex.qoffice.biz.workbench.holiday.HolidayDetailActivity;
import com.belrebex.qoffice.biz.workbench.meetremind.CreateOrEditMeetActivity;
import com.belrebex.qoffice.biz.workbench.meetremind.MeetRemindDetailActivity;
import com.belrebex.qoffice.biz.workbench.model.memo.MemoVO;
import com.belrebex.qoffice.biz.workbench.personalnote.CreateOrEditMemoActivity;
import com.belrebex.qoffice.biz.workbench.personalnote.MemoDetailActivity;
import com.belrebex.qoffice.biz.workbench.teamremind.CreateOrEditTeamRemindActivity;
import com.belrebex.qoffice.biz.workbench.teamremind.TeamRemindDetailActivity;

public class WorkbenchNavigator {

    private static WorkbenchNavigator workbenchNavigator = null;

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static WorkbenchNavigator getInstance() {
        if (workbenchNavigator == null) {
            workbenchNavigator = new WorkbenchNavigator();
        }
        return workbenchNavigator;
    }

    private WorkbenchNavigator() {
    }

    public void startTeamRemindCreate(Activity context,int isDraft,int requestCode, long draftId) {
        if (context != null) {
            // The helper takes draftId before requestCode, the reverse of this method's own
            // parameter order.
            CreateOrEditTeamRemindActivity.startCreateActivityForResult(context, isDraft, draftId,requestCode);
        }
    }

    public void startMeetRemindCreate(Activity context, int requestCode, long draftId) {
        if (context != null) {
            CreateOrEditMeetActivity.startCreateActivityForResult(context, draftId, requestCode);
        }
    }

    public void startMeetRemindDetail(Activity context, long meetId, int requestCode) {
        if (context != null) {
            MeetRemindDetailActivity.startActivity(context, meetId, requestCode);
        }
    }

    public void startTeamRemindDetail(Activity context, long teamRemindId, int requestCode) {
        if (context != null) {
            TeamRemindDetailActivity.startActivity(context, teamRemindId, requestCode);
        }
    }

    public void startOrderPhoneDetail(Activity context, long orderPhoneMeetingId, int requestCode) {
        if (context != null) {
            OrderPhoneDetailActivity.startActivity(context, orderPhoneMeetingId, requestCode);
        }
    }

    // Opens the detail screen matching the remind type
    public void openRemind(Activity context, long remindId, int remindType, long createTime, int requestCode) {
        // Returning early here turns every branch into a no-op for a null activity, although each
        // start method repeats the check.
        if (context == null) return;
        // Types 2 and 5 both open the team remind detail, and type 1 opens the memo detail with
        // createTime passed as its future time, so a createTime of 0 or less opens the plain memo
        // detail; any other type, such as 4, falls to default and nothing opens.
        switch (remindType) {
            case 1:
                startMemoDetail(context, remindId, createTime, requestCode);
                break;
            case 2:
            case 5:
                startTeamRemindDetail(context, remindId, requestCode);
                break;
            case 3:
                startMeetRemindDetail(context, remindId, requestCode);
                break;
            case 8:
                startOrderPhoneDetail(context, remindId, requestCode);
                break;
            default:
                break;
        }
    }

    /**
     * Starts without a request code, so no result comes back to the caller.
     */
    public void startHolidayDetail(Context context, long remindId) {
        if (context != null) {
            HolidayDetailActivity.startActivity(context, remindId);
        }
    }

    /**
     * Unlike the ForResult variant, this uses plain startActivity, so it accepts any Context and
     * no result is delivered.
     */
    public void startMemoCreate(Context context, final MemoVO memo) {
        if (context != null) {
            Intent intent = CreateOrEditMemoActivity.getCallingIntent(context, memo);
            context.startActivity(intent);
        }
    }

    public void startMemoCreateForResult(Activity context, final MemoVO memo, int requestCode) {
        if (context != null) {
            Intent intent = CreateOrEditMemoActivity.getCallingIntent(context, memo);
            context.startActivityForResult(intent, requestCode);
        }
    }

    public void startMemoDetail(Activity context, long memoId, long futureTime, int requestCode) {
        if (context != null) {
            Intent intent;
            // A positive futureTime picks the intent overload that also carries the time; for
            // example futureTime 0 falls to getCallingIntent(context, memoId).
            if (futureTime > 0) {
                intent = MemoDetailActivity.getCallingIntent(context, memoId, futureTime);
            } else {
                intent = MemoDetailActivity.getCallingIntent(context, memoId);
            }
            context.startActivityForResult(intent, requestCode);
        }
    }

    public void startCommentForResult(Activity context, long fromId, int requestCode) {
        if (context != null) {
            // fromId goes unchanged into the comment screen's intent, and its result returns to
            // the caller's onActivityResult under requestCode.
            Intent intent = CommentActivity.getCallingIntent(context, fromId);
            context.startActivityForResult(intent, requestCode);
        }
    }
}

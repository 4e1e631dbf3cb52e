/*
 * Declares the callbacks a view implements to receive the results of meeting-invite operations:
 * delete, remind on and off, sign mode, cancel, refuse, detail loading, comment listing and
 * deletion, and sign-in.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import com.belrebex.core.BaseView;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetCommentListVo;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetInviteVo;

import java.util.List;

public interface MeetInviteContract {
    interface View extends BaseView {
        void onDeleteSuccess();

        void onCloseRemindSuccess();

        void onOpenRemindSuccess();

        void onOpenSignModelSuccess();

        void onCancelSuccess();

        void onrefuseSuccess();

        void onGetDetailSuccess(MeetInviteVo meetInviteVo);

        void showCommentList(List<MeetCommentListVo> list, boolean canLoadMore, boolean isLoadMore);

        /**
         * The position is handed back as given, so the view can remove that row from its own list.
         */
        void deleteCommentSuccess(int position);

        void onGetMeetInviteVoAndCommentsVoSuccess(MeetInviteVo meetInviteVo,
                  List<MeetCommentListVo> meetComs, boolean canLoadMore);

        void onSignMeetingInviteSuccess();

        /**
         * A failure carries both the message and a check flag, so the view can respond to a failed
         * sign-in in more than one way.
         */
        void onSignMeetingInviteFailed(String errMsg, boolean check);

        /**
         * Redeclared from BaseView, and a single implementation serves both interfaces.
         */
        @Override
        void showError(String msg);
    }
}

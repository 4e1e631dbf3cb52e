/*
 * Declares asynchronous RxJava operations on meeting invitations and their comments. Invite
 * changes such as save, delete, accept, reject, finish and cancel return Completable, which
 * signals only completion or an error. Reads and comment saves return Observable carrying data or
 * Long values. Invites are addressed either by a long meeting id or passed whole as MeetInviteVo.
 */
package com.belrebex.qoffice.biz.workbench.dao;

import com.belrebex.protocol.meetinginvite.MeetingComment;
import com.belrebex.qoffice.biz.task.model.CommentVO;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetCommentsVo;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetInviteVo;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetInviteVoAndCommentsVo;

import java.util.ArrayList;

public interface MeetInviteRepository {

    /**
     * 保存会议邀请
     */
    io.reactivex.Completable saveMeetInvite(final MeetInviteVo meetInviteVo);

    /**
     * 删除会议邀请
     */
    io.reactivex.Completable deleteMeetInvite(final long meetId);

    /**
     * 获取会议邀请
     */
    io.reactivex.Observable<MeetInviteVoAndCommentsVo> getMeetInviteAndComments(final long meetId, final int type);

    /**
     * Keyed by a user id and lastId rather than a meeting id, and emits Integer values.
     */
    io.reactivex.Observable<Integer> getMeetInviteCount(final long uid, final long lastId);

    /**
     * 获取留言
     */
    io.reactivex.Observable<MeetCommentsVo> getMeetComments(final long meetingId, final long lastId, final int limit);

    //保存评论
    io.reactivex.Observable<Long> saveComment(CommentVO comment);

    //保存多条评论
    io.reactivex.Observable<Long> saveComments(final MeetInviteVo meetInviteVo, final ArrayList<MeetingComment> meetingComments);


    /**
     * The boolean lets one call carry either answer, whereas acceptMeetInvite and rejectMeetInvite
     * take the invite alone.
     */
    io.reactivex.Completable setMeetInviteAccepted(MeetInviteVo meetInviteVo, boolean accepted);
    io.reactivex.Completable sendMeetInviteReply(final MeetInviteVo meetInvite, final String reason);
    io.reactivex.Completable cancelMeetInvite(MeetInviteVo meetInviteVo);

    //获取会议邀请
    io.reactivex.Observable<MeetInviteVo> getMeetInvite(final long meetingId);


    io.reactivex.Completable acceptMeetInvite(MeetInviteVo meetInviteVo);
    io.reactivex.Completable rejectMeetInvite(MeetInviteVo meetInviteVo);
    io.reactivex.Completable finishMeetInvite(MeetInviteVo meetInviteVo);
    io.reactivex.Completable archiveMeetInvite(MeetInviteVo meetInviteVo);
    /**
     * Among the calls from acceptMeetInvite down, this is the only one returning Observable rather
     * than Completable, so invite data comes back to the caller.
     */
    io.reactivex.Observable<MeetInviteVo> refreshMeetInvite(MeetInviteVo meetInviteVo);
    io.reactivex.Completable removeMeetInvite(MeetInviteVo meetInviteVo);

    /** The main screen's start-up hook; there is nothing to prepare ahead. */
    default void init() {
    }
}

package com.belrebex.qoffice.biz.workbench.dao;

import com.belrebex.protocol.meetinginvite.MeetingComment;
import com.belrebex.qoffice.biz.task.model.CommentVO;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetCommentsVo;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetInviteVo;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetInviteVoAndCommentsVo;

import java.util.ArrayList;

/**
 * Meeting-invite storage. Some operations take the whole MeetInviteVo, while others take only the
 * meeting id.
 */
public interface MeetInviteRepository {

    /**
     * 保存会议邀请
     */
    io.reactivex.a_2 saveMeetInvite(final MeetInviteVo meetInviteVo);

    /**
     * 删除会议邀请
     */
    io.reactivex.a_2 deleteMeetInvite(final long meetId);

    /**
     * 获取会议邀请
     */
    io.reactivex.o<MeetInviteVoAndCommentsVo> getMeetInviteAndComments(final long meetId, final int type);

    /**
     * Takes a uid and a lastId, not a meeting id.
     */
    io.reactivex.o<Integer> getMeetInviteCount(final long uid, final long lastId);

    /**
     * 获取留言
     */
    io.reactivex.o<MeetCommentsVo> getMeetComments(final long meetingId, final long lastId, final int str);

    //保存评论
    io.reactivex.o<Long> saveComment(CommentVO comment);

    //保存多条评论
    io.reactivex.o<Long> saveComments(final MeetInviteVo meetInviteVo, final ArrayList<MeetingComment> meetingComments);


    /**
     * Takes an accepted flag, while acceptMeetInvite and rejectMeetInvite below cover each case as
     * separate calls.
     */
    io.reactivex.a_2 setMeetInviteAccepted(MeetInviteVo meetInviteVo, boolean accepted);
    /**
     * The reply carries a free-text reason along with the invite.
     */
    io.reactivex.a_2 sendMeetInviteReply(final MeetInviteVo meetInvite, final String reason);
    io.reactivex.a_2 cancelMeetInvite(MeetInviteVo meetInviteVo);

    //获取会议邀请
    io.reactivex.o<MeetInviteVo> getMeetInvite(final long meetingId);


    io.reactivex.a_2 acceptMeetInvite(MeetInviteVo meetInviteVo);
    io.reactivex.a_2 rejectMeetInvite(MeetInviteVo meetInviteVo);
    io.reactivex.a_2 finishMeetInvite(MeetInviteVo meetInviteVo);
    io.reactivex.a_2 archiveMeetInvite(MeetInviteVo meetInviteVo);
    /**
     * The only method here that takes a whole invite and returns an invite.
     */
    io.reactivex.o<MeetInviteVo> refreshMeetInvite(MeetInviteVo meetInviteVo);
    io.reactivex.a_2 removeMeetInvite(MeetInviteVo meetInviteVo);
}

/*
 * Each method builds a new target object and copies fields one by one, so a field added on either
 * side must be added by hand to the matching pair of methods. The directions are not symmetric.
 * The detail sent to the server carries no meeting id, creator, status or sign-in fields, while
 * ace2Vo reads creator, status and sign-in fields from the outer info. Comments go to the local
 * row through commentAcesToDBs and back through attachmentDbToAces; the screen's comment goes to
 * the server through commentVoToAce, which uses getFiles. As an enum with one constant, it is
 * reached through INSTANCE and holds no fields.
 */
package com.belrebex.qoffice.biz.workbench.model.meetinvite.mapper;

import com.google.gson.reflect.TypeToken;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.core.db.entity.MeetingEntity;
import com.belrebex.core.db.generator.CommentEntity;
import com.belrebex.protocol.meetinginvite.MeetingAttachment;
import com.belrebex.protocol.meetinginvite.MeetingComment;
import com.belrebex.protocol.meetinginvite.MeetingInviteDetail;
import com.belrebex.protocol.meetinginvite.MeetingInviteInfo;
import com.belrebex.protocol.meetinginvite.MeetingInviteMember;
import com.belrebex.protocol.meetinginvite.MeetingSignMember;
import com.belrebex.protocol.remindstruct.CreateUser;
import com.belrebex.qoffice.biz.task.model.AttachmentVO;
import com.belrebex.qoffice.biz.task.model.CommentVO;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetInviteMemberVo;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetInviteVo;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.SignMemberVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts a meeting invitation between its view object, its local row (member lists kept as JSON,
 * the voice wave as comma-separated text) and the server's MeetingInviteDetail / MeetingInviteInfo;
 * and a meeting's comments between the server's MeetingComment, the task comment the comment screen
 * makes and the local comment row (which keeps no files). Every method returns null for null input.
 */
public enum MeetInviteMapper {
    INSTANCE;

    public MeetingEntity vo2Db(MeetInviteVo vo) {
        if (vo == null) {
            return null;
        }
        MeetingEntity entity = new MeetingEntity();
        entity.setMeetingId(vo.getMeetingId());
        entity.setContent(vo.getContent());
        entity.setAddress(vo.getAddress());
        entity.setMeetingRoomId(vo.getMeetingRoomId());
        entity.setBeginTime(vo.getBeginTime());
        entity.setEndTime(vo.getEndTime());
        entity.setRemindMin(vo.getRemindMin());
        entity.setRemindType(vo.getRemindType());
        entity.setRemindAgainTime(vo.getRemindAgainTime());
        entity.setIsVoiceRemind(vo.getIsVoiceRemind());
        entity.setVoiceUrl(vo.getVoiceUrl());
        entity.setVoiceLength(vo.getVoiceLength());
        // A null wave is stored as null, not as empty text, and db2Vo turns a null column back
        // into a null list.
        entity.setVoiceWave(vo.getVoiceWave() == null ? null
                : CollectionUtils.toWaveString(CollectionUtils.toArray(vo.getVoiceWave())));
        entity.setCreatorUid(vo.getCreatorUid());
        entity.setCreatorName(vo.getCreatorName());
        entity.setCreateTime(vo.getCreateTime());
        entity.setStatus(vo.getStatus());
        entity.setPersonStatus(vo.getPersonStatus());
        entity.setPushMail(vo.isPushMail());
        entity.setPersonRemind(vo.isPersonRemind());
        entity.setSignType(vo.getSignType());
        entity.setSignModel(vo.getSignModel());
        entity.setSignCode(vo.getSignCode());
        entity.setSigns(vo.getSigns());
        entity.setSign(vo.isSign());
        entity.setBigSignUped(vo.getBigSignUped());
        // A null list is stored as null rather than as JSON text.
        entity.setMembers(vo.getMembers() == null ? null : DensityUtil.toJson(vo.getMembers()));
        entity.setSignMemberList(vo.getSignMemberList() == null ? null : DensityUtil.toJson(vo.getSignMemberList()));
        entity.setUnsignMemberList(vo.getUnsignMemberList() == null ? null : DensityUtil.toJson(vo.getUnsignMemberList()));
        return entity;
    }

    public MeetInviteVo db2Vo(MeetingEntity entity) {
        if (entity == null) {
            return null;
        }
        MeetInviteVo vo = new MeetInviteVo();
        // The row's id is an object; when it is null the vo keeps meetingId 0 instead of failing
        // on unboxing.
        if (entity.getMeetingId() != null) {
            vo.setMeetingId(entity.getMeetingId());
        }
        vo.setContent(entity.getContent());
        vo.setAddress(entity.getAddress());
        vo.setMeetingRoomId(entity.getMeetingRoomId());
        vo.setBeginTime(entity.getBeginTime());
        vo.setEndTime(entity.getEndTime());
        vo.setRemindMin(entity.getRemindMin());
        vo.setRemindType(entity.getRemindType());
        vo.setRemindAgainTime(entity.getRemindAgainTime());
        vo.setIsVoiceRemind(entity.getIsVoiceRemind());
        vo.setVoiceUrl(entity.getVoiceUrl());
        vo.setVoiceLength(entity.getVoiceLength());
        // The reverse of the wave text written by vo2Db.
        vo.setVoiceWave(entity.getVoiceWave() == null ? null
                : CollectionUtils.fromIntArray(CollectionUtils.toArray(entity.getVoiceWave())));
        vo.setCreatorUid(entity.getCreatorUid());
        vo.setCreatorName(entity.getCreatorName());
        vo.setCreateTime(entity.getCreateTime());
        vo.setStatus(entity.getStatus());
        vo.setPersonStatus(entity.getPersonStatus());
        vo.setPushMail(entity.getPushMail());
        vo.setPersonRemind(entity.getPersonRemind());
        vo.setSignType(entity.getSignType());
        vo.setSignModel(entity.getSignModel());
        vo.setSignCode(entity.getSignCode());
        vo.setSigns(entity.getSigns());
        vo.setSign(entity.getSign());
        vo.setBigSignUped(entity.getBigSignUped());
        List<MeetInviteMemberVo> members = DensityUtil.fromJson(entity.getMembers(), new TypeToken<List<MeetInviteMemberVo>>() {
        });
        // members is never null after loading: a null from fromJson gives an empty list, and a
        // parsed list is copied into a new ArrayList.
        vo.setMembers(members == null ? new ArrayList<MeetInviteMemberVo>() : new ArrayList<>(members));
        // Unlike members, the sign-in lists are set straight from fromJson, so they can be null.
        vo.setSignMemberList(DensityUtil.fromJson(entity.getSignMemberList(), new TypeToken<List<SignMemberVo>>() {
        }));
        vo.setUnsignMemberList(DensityUtil.fromJson(entity.getUnsignMemberList(), new TypeToken<List<SignMemberVo>>() {
        }));
        return vo;
    }

    /**
     * What the creator sends: the meeting itself and its members.
     */
    public MeetingInviteDetail vo2Ace(MeetInviteVo vo) {
        if (vo == null) {
            return null;
        }
        MeetingInviteDetail detail = new MeetingInviteDetail();
        detail.setContent(vo.getContent());
        detail.setAddress(vo.getAddress());
        detail.setMeetingRoomId(vo.getMeetingRoomId());
        detail.setBeginTime(vo.getBeginTime());
        detail.setEndTime(vo.getEndTime());
        detail.setRemindMin(vo.getRemindMin());
        detail.setRemindType(vo.getRemindType());
        detail.setIsVoiceRemind(vo.getIsVoiceRemind());
        detail.setVoiceUrl(vo.getVoiceUrl());
        detail.setVoiceLength(vo.getVoiceLength());
        // The wire gets an empty list for a missing wave and a copy otherwise, so later edits to
        // the vo's list do not reach the request.
        detail.setVoiceWave(vo.getVoiceWave() == null ? new ArrayList<Integer>() : new ArrayList<>(vo.getVoiceWave()));
        detail.setPushMail(vo.isPushMail());
        // Always a list, empty when the vo has no members. Seven member fields are copied one to
        // one, so a field added to MeetInviteMemberVo needs a line here and in ace2Vo.
        ArrayList<MeetingInviteMember> members = new ArrayList<>();
        if (vo.getMembers() != null) {
            for (MeetInviteMemberVo memberVo : vo.getMembers()) {
                MeetingInviteMember member = new MeetingInviteMember();
                member.setUid(memberVo.getUid());
                member.setName(memberVo.getName());
                member.setStatus(memberVo.getStatus());
                member.setReply(memberVo.getReply());
                member.setGmtReply(memberVo.getGmtReply());
                member.setIsRemind(memberVo.isRemind());
                member.setIsDelete(memberVo.isDelete());
                members.add(member);
            }
        }
        detail.setMembers(members);
        return detail;
    }

    /**
     * The detail carries the meeting, its members' answers and the current user's own state; the
     * info adds who made it, its status and the sign-in state.
     */
    public MeetInviteVo ace2Vo(MeetingInviteInfo info) {
        if (info == null) {
            return null;
        }
        MeetInviteVo vo = new MeetInviteVo();
        MeetingInviteDetail detail = info.getDetail();
        // Without a detail every meeting field, members included, keeps its default, and only the
        // creator, status and sign-in fields below are filled.
        if (detail != null) {
            vo.setContent(detail.getContent());
            vo.setAddress(detail.getAddress());
            vo.setMeetingRoomId(detail.getMeetingRoomId());
            vo.setBeginTime(detail.getBeginTime());
            vo.setEndTime(detail.getEndTime());
            vo.setRemindMin(detail.getRemindMin());
            vo.setRemindType(detail.getRemindType());
            vo.setIsVoiceRemind(detail.getIsVoiceRemind());
            vo.setVoiceUrl(detail.getVoiceUrl());
            vo.setVoiceLength(detail.getVoiceLength());
            // A missing wave stays null here, while vo2Ace turns null into an empty list.
            vo.setVoiceWave(detail.getVoiceWave() == null ? null : new ArrayList<>(detail.getVoiceWave()));
            vo.setPushMail(detail.getPushMail());
            vo.setCreateTime(detail.getCreateTime());
            vo.setPersonStatus(detail.getPersonStatus());
            vo.setPersonRemind(detail.getPersonRemind());
            vo.setSigns(detail.getSigns());
            vo.setComments(detail.getComments());
            // Built even when the detail lists no members, so members is an empty list, not null,
            // whenever a detail exists.
            ArrayList<MeetInviteMemberVo> members = new ArrayList<>();
            if (detail.getMembers() != null) {
                for (MeetingInviteMember member : detail.getMembers()) {
                    MeetInviteMemberVo memberVo = new MeetInviteMemberVo();
                    memberVo.setUid(member.getUid());
                    memberVo.setName(member.getName());
                    memberVo.setStatus(member.getStatus());
                    memberVo.setReply(member.getReply());
                    memberVo.setGmtReply(member.getGmtReply());
                    memberVo.setRemind(member.getIsRemind());
                    memberVo.setDelete(member.getIsDelete());
                    members.add(memberVo);
                }
            }
            vo.setMembers(members);
        }
        CreateUser creator = info.getCreator();
        if (creator != null) {
            vo.setCreatorUid(creator.getUid());
            vo.setCreatorName(creator.getName());
        }
        // Read from the outer info and set even when the detail or the creator is missing.
        vo.setStatus(info.getStatus());
        vo.setSignModel(info.getSignModel());
        vo.setSign(info.getIsSign());
        vo.setRemindAgainTime(info.getRemindAgainTime());
        vo.setSignType(info.getSignType());
        vo.setSignCode(info.getSignCode());
        return vo;
    }

    /**
     * The files of a comment, as the server keeps them: name, source, address and size.
     */
    public List<MeetingAttachment> getFiles(List<AttachmentVO> list) {
        if (list == null) {
            return null;
        }
        // Sized to the input and kept in its order; a null element in the list throws
        // NullPointerException.
        ArrayList<MeetingAttachment> files = new ArrayList<>(list.size());
        for (AttachmentVO vo : list) {
            MeetingAttachment file = new MeetingAttachment();
            file.setName(vo.getName());
            file.setSource(vo.getSource());
            file.setOriginalUrl(vo.getOriginalUrl());
            file.setFilesize(vo.getFileSize());
            files.add(file);
        }
        return files;
    }

    public AttachmentVO attachmentAceToVo(MeetingAttachment attachment) {
        if (attachment == null) {
            return null;
        }
        AttachmentVO vo = new AttachmentVO();
        vo.setName(attachment.getName());
        vo.setSource(attachment.getSource());
        vo.setOriginalUrl(attachment.getOriginalUrl());
        // One entry of getFiles in the other direction: the same four fields.
        vo.setFileSize(attachment.getFilesize());
        return vo;
    }

    /**
     * Local comment rows back to comments; the rows keep no files, so the comments have none.
     */
    public ArrayList<MeetingComment> attachmentDbToAces(List<CommentEntity> list) {
        if (list == null) {
            return null;
        }
        ArrayList<MeetingComment> comments = new ArrayList<>(list.size());
        for (CommentEntity entity : list) {
            MeetingComment comment = new MeetingComment();
            comment.setCommentId(entity.getCommentId());
            comment.setContent(entity.getContent());
            // The row's createTime becomes the commentTime, the reverse of commentAcesToDBs.
            comment.setCommentTime(entity.getCreateTime());
            MeetingSignMember from = new MeetingSignMember();
            from.setUid(entity.getCreatorUid());
            from.setName(entity.getCreatorName());
            // fromUser is always set here, even when the row has no creator. commentAcesToDBs
            // leaves the creator columns unset when fromUser is null.
            comment.setFromUser(from);
            comment.setFiles(new ArrayList<MeetingAttachment>());
            comments.add(comment);
        }
        return comments;
    }

    /**
     * The comment the comment screen makes (a task comment whose task id is the meeting id).
     */
    public MeetingComment commentVoToAce(CommentVO commentVO) {
        if (commentVO == null) {
            return null;
        }
        // commentId is left unset; only content, time, author and files are copied.
        MeetingComment comment = new MeetingComment();
        comment.setContent(commentVO.getContent());
        comment.setCommentTime(commentVO.getCreateTime());
        if (commentVO.getFromUser() != null) {
            MeetingSignMember from = new MeetingSignMember();
            from.setUid(commentVO.getFromUser().getUid());
            from.setName(commentVO.getFromUser().getName());
            comment.setFromUser(from);
        }
        List<MeetingAttachment> files = getFiles(commentVO.getFiles());
        // getFiles already returns a new list, yet it is copied again and null becomes empty, so
        // the comment always has a files list.
        comment.setFiles(files == null ? new ArrayList<MeetingAttachment>() : new ArrayList<>(files));
        return comment;
    }

    /**
     * Every row gets tid set to meetingId and the caller's type. The files of each comment are not
     * stored, so reading rows back through attachmentDbToAces yields comments without files.
     */
    public List<CommentEntity> commentAcesToDBs(ArrayList<MeetingComment> comments, long meetingId, int type) {
        if (comments == null) {
            return null;
        }
        List<CommentEntity> entities = new ArrayList<>(comments.size());
        for (MeetingComment comment : comments) {
            CommentEntity entity = new CommentEntity();
            entity.setCommentId(comment.getCommentId());
            entity.setTid(meetingId);
            entity.setType(type);
            // With no fromUser the creator columns stay at their defaults.
            if (comment.getFromUser() != null) {
                entity.setCreatorUid(comment.getFromUser().getUid());
                entity.setCreatorName(comment.getFromUser().getName());
            }
            entity.setContent(comment.getContent());
            entity.setCreateTime(comment.getCommentTime());
            entities.add(entity);
        }
        return entities;
    }
}

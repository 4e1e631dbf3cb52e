/*
 * Each conversion copies fields one by one, so a field added to TeamRemindVo must be added here
 * too or it is lost on save or sync. The local row side packs members as JSON through DensityUtil
 * and the wave through CollectionUtils; the server side rebuilds members through the two private
 * helpers. vo2Ace leaves out id, status, creator, create time and the personal switches, and
 * ace2Vo takes those from the TeamRemindInfo rather than its detail. INSTANCE is a shared instance
 * holding no state.
 */
package com.belrebex.qoffice.biz.workbench.model.teamremind.mapper;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.core.db.entity.TeamRemindEntity;
import com.belrebex.protocol.remindstruct.CreateUser;
import com.belrebex.protocol.teamremind.TeamRemindDetail;
import com.belrebex.protocol.teamremind.TeamRemindInfo;
import com.belrebex.protocol.teamremind.TeamRemindMember;
import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindMemberVo;
import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts a team reminder between its view object, its local row (members kept as JSON, the voice
 * wave as comma-separated text) and the server's TeamRemindDetail / TeamRemindInfo. Every method
 * returns null for null input.
 */
public class TeamRemindMapper {

    public static final TeamRemindMapper INSTANCE = new TeamRemindMapper();

    public TeamRemindEntity vo2Db(TeamRemindVo vo) {
        if (vo == null) {
            return null;
        }
        TeamRemindEntity entity = new TeamRemindEntity();
        // The row id is the server's remind id.
        entity.setId(vo.getRemindId());
        entity.setType(vo.getType());
        entity.setStatus(vo.getStatus());
        entity.setContent(vo.getContent());
        entity.setRemindTime(vo.getRemindTime());
        entity.setRemindType(vo.getRemindType());
        entity.setIsVoiceRemind(vo.getIsVoiceRemind());
        entity.setVoiceUrl(vo.getVoiceUrl());
        entity.setVoiceLength(vo.getVoiceLength());
        // A null wave stays null in the row; a non-null list goes through an int array to text.
        entity.setVoiceWave(vo.getVoiceWave() == null ? null
                : CollectionUtils.toWaveString(CollectionUtils.toArray(vo.getVoiceWave())));
        entity.setCreatorUid(vo.getCreatorUid());
        entity.setCreatorName(vo.getCreatorName());
        entity.setCreateTime(vo.getCreateTime());
        entity.setFromSource(vo.getFromSource());
        entity.setExtra(vo.getExtra());
        entity.setPushMail(vo.isPushMail());
        entity.setPersonRemind(vo.isPersonRemind());
        entity.setPersonDelete(vo.isPersonDelete());
        // Null members stay null, so db2Vo's parse gives null and then an empty list.
        entity.setMembers(vo.getMembers() == null ? null : DensityUtil.toJson(vo.getMembers()));
        return entity;
    }

    public TeamRemindVo db2Vo(TeamRemindEntity entity) {
        if (entity == null) {
            return null;
        }
        TeamRemindVo vo = new TeamRemindVo();
        // getId is boxed and may be null for a row without an id; remindId then keeps its default
        // 0.
        if (entity.getId() != null) {
            vo.setRemindId(entity.getId());
        }
        vo.setType(entity.getType());
        vo.setStatus(entity.getStatus());
        vo.setContent(entity.getContent());
        vo.setRemindTime(entity.getRemindTime());
        vo.setRemindType(entity.getRemindType());
        vo.setIsVoiceRemind(entity.getIsVoiceRemind());
        vo.setVoiceUrl(entity.getVoiceUrl());
        vo.setVoiceLength(entity.getVoiceLength());
        vo.setVoiceWave(entity.getVoiceWave() == null ? null
                : CollectionUtils.fromIntArray(CollectionUtils.toArray(entity.getVoiceWave())));
        vo.setCreatorUid(entity.getCreatorUid());
        vo.setCreatorName(entity.getCreatorName());
        vo.setCreateTime(entity.getCreateTime());
        vo.setFromSource(entity.getFromSource());
        vo.setExtra(entity.getExtra());
        vo.setPushMail(entity.getPushMail());
        vo.setPersonRemind(entity.getPersonRemind());
        vo.setPersonDelete(entity.getPersonDelete());
        // The anonymous TypeToken subclass keeps the generic List<TeamRemindMemberVo> type, so
        // Gson-style parsing builds member objects rather than untyped maps.
        List<TeamRemindMemberVo> members = DensityUtil.fromJson(entity.getMembers(), new TypeToken<List<TeamRemindMemberVo>>() {
        });
        // db2Vo never leaves members null: a null parse result becomes an empty list, and a parsed
        // list is copied into a fresh ArrayList.
        vo.setMembers(members == null ? new ArrayList<TeamRemindMemberVo>() : new ArrayList<>(members));
        return vo;
    }

    public TeamRemindDetail vo2Ace(TeamRemindVo vo) {
        if (vo == null) {
            return null;
        }
        TeamRemindDetail detail = new TeamRemindDetail();
        detail.setType(vo.getType());
        detail.setContent(vo.getContent());
        detail.setRemindTime(vo.getRemindTime());
        detail.setRemindType(vo.getRemindType());
        detail.setIsVoiceRemind(vo.getIsVoiceRemind());
        detail.setVoiceUrl(vo.getVoiceUrl());
        detail.setVoiceLength(vo.getVoiceLength());
        // Unlike vo2Db, a null wave is sent as empty text, not null; ace2Vo maps empty text back
        // to null, so the round trip keeps null.
        detail.setVoiceWave(vo.getVoiceWave() == null ? ""
                : CollectionUtils.toWaveString(CollectionUtils.toArray(vo.getVoiceWave())));
        detail.setFromSource(vo.getFromSource());
        detail.setExtra(vo.getExtra());
        detail.setPushMail(vo.isPushMail());
        // Members always go out as a list, empty when the view object has none; each element must
        // be non-null, since memberVo2Ace reads it directly.
        ArrayList<TeamRemindMember> members = new ArrayList<>();
        if (vo.getMembers() != null) {
            for (TeamRemindMemberVo memberVo : vo.getMembers()) {
                members.add(memberVo2Ace(memberVo));
            }
        }
        detail.setMembers(members);
        return detail;
    }

    /**
     * The detail carries the reminder and its members' states; the info adds who made it, when,
     * its status and the current user's own switches.
     */
    public TeamRemindVo ace2Vo(TeamRemindInfo info) {
        if (info == null) {
            return null;
        }
        TeamRemindVo vo = new TeamRemindVo();
        TeamRemindDetail detail = info.getDetail();
        // With no detail, type, content and voice data stay at defaults and members stays null.
        if (detail != null) {
            vo.setType(detail.getType());
            vo.setContent(detail.getContent());
            vo.setRemindTime(detail.getRemindTime());
            vo.setRemindType(detail.getRemindType());
            vo.setIsVoiceRemind(detail.getIsVoiceRemind());
            vo.setVoiceUrl(detail.getVoiceUrl());
            vo.setVoiceLength(detail.getVoiceLength());
            // Both null and empty text give a null wave.
            vo.setVoiceWave(TextUtils.isEmpty(detail.getVoiceWave()) ? null
                    : CollectionUtils.fromIntArray(CollectionUtils.toArray(detail.getVoiceWave())));
            vo.setFromSource(detail.getFromSource());
            vo.setExtra(detail.getExtra());
            vo.setPushMail(detail.getPushMail());
            ArrayList<TeamRemindMemberVo> members = new ArrayList<>();
            if (detail.getMembers() != null) {
                for (TeamRemindMember member : detail.getMembers()) {
                    members.add(memberAce2Vo(member));
                }
            }
            vo.setMembers(members);
        }
        CreateUser creator = info.getCreator();
        // With no creator, creatorUid stays null, so belongMe on the result is false.
        if (creator != null) {
            vo.setCreatorUid(creator.getUid());
            vo.setCreatorName(creator.getName());
        }
        // These fields come from the info itself and are set even when the detail is missing.
        vo.setRemindId(info.getRemindId());
        vo.setCreateTime(info.getCreateTime());
        vo.setStatus(info.getStatus());
        vo.setPersonRemind(info.getPersonRemind());
        vo.setPersonDelete(info.getPersonDelete());
        return vo;
    }

    /**
     * Copies every member field except bindingMail, which the server member does not receive.
     */
    private TeamRemindMember memberVo2Ace(TeamRemindMemberVo vo) {
        TeamRemindMember member = new TeamRemindMember();
        member.setUid(vo.getUid());
        member.setName(vo.getName());
        member.setStatus(vo.getStatus());
        member.setIsRemind(vo.isRemind());
        member.setIsDelete(vo.isDelete());
        member.setGmtReply(vo.getGmtReply());
        member.setReply(vo.getReply());
        return member;
    }

    private TeamRemindMemberVo memberAce2Vo(TeamRemindMember member) {
        // memberAce2Vo builds the member from uid and name first; bindingMail is never set, so it
        // stays false.
        TeamRemindMemberVo vo = new TeamRemindMemberVo(member.getUid(), member.getName());
        vo.setStatus(member.getStatus());
        vo.setRemind(member.getIsRemind());
        vo.setDelete(member.getIsDelete());
        vo.setGmtReply(member.getGmtReply());
        vo.setReply(member.getReply());
        return vo;
    }
}

/*
 * Converts workbench items, team remarks and team schedules between server protocol objects, local
 * database rows and view objects. Each method builds a new target and copies fields one by one.
 * Boxed ids and types read from rows are copied only when present, so absent ones leave the view's
 * defaults. Server items are built in two steps: aceToVo takes the content from scheduleToVo, then
 * overwrites its default states with the wrapper's. People are converted through the
 * toTeamScheduleUser and toMemberVo overloads, or through the base class's JSON and list helpers
 * when stored in rows.
 */
package com.belrebex.qoffice.biz.workbench.model.mapper;

import com.belrebex.core.db.entity.TeamRemarkEntity;
import com.belrebex.core.db.entity.TeamScheduleEntity;
import com.belrebex.core.db.entity.WorkbenchEntity;
import com.belrebex.protocol.remindstruct.ContentDetail;
import com.belrebex.protocol.remindstruct.TeamScheduleUser;
import com.belrebex.protocol.remindstruct.WorkBenchDetail;
import com.belrebex.protocol.teamschedule.TeamRemarkDetail;
import com.belrebex.protocol.teamschedule.TeamScheduleDetail;
import com.belrebex.protocol.teamschedule.TeamScheduleInfo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.workbench.model.MemberVo;
import com.belrebex.qoffice.biz.workbench.model.WorkbenchDetailVo;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamRemarkVo;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamScheduleVo;

/**
 * Hand-written implementation of WorkbenchMapper, the one Mappers.getMapper finds by its Impl
 * suffix. Properties are copied by name; people go through the mapper's own JSON and list
 * converters. Every method returns null for null input.
 */
public class WorkbenchMapperImpl extends WorkbenchMapper {

    /**
     * Copies the remark's own fields by name and converts its creator and leaders from MemberVo to
     * the protocol's user type. The view's allIn flag goes into isAllIn.
     */
    @Override
    public TeamRemarkDetail remarkVoToAce(TeamRemarkVo vo) {
        if (vo == null) {
            return null;
        }
        TeamRemarkDetail detail = new TeamRemarkDetail();
        detail.setRemarkId(vo.getRemarkId());
        detail.setTeamId(vo.getTeamId());
        detail.setShowTime(vo.getShowTime());
        detail.setContent(vo.getContent());
        detail.setIsAllIn(vo.isAllIn());
        // A null creator stays null on the detail, because the MemberVo overload returns null for
        // null.
        detail.setCreator(toTeamScheduleUser(vo.getCreator()));
        detail.setLeaders(toTeamScheduleUsers(vo.getLeaders()));
        return detail;
    }

    @Override
    public TeamScheduleUser toTeamScheduleUser(String uid, String name) {
        // Returns null only when both parts are missing. One missing part still gives a user: for
        // example, uid "12" with a null name becomes a user whose name is null.
        if (uid == null && name == null) {
            return null;
        }
        TeamScheduleUser user = new TeamScheduleUser();
        user.setUid(uid);
        user.setName(name);
        return user;
    }

    @Override
    public TeamScheduleUser toTeamScheduleUser(MemberVo memberVO) {
        if (memberVO == null) {
            return null;
        }
        // Delegates to the two-argument overload, so a member with neither uid nor name also maps
        // to null rather than to an empty user.
        return toTeamScheduleUser(memberVO.getUid(), memberVO.getName());
    }

    /**
     * Copies only the fields the schedule stores directly; the creator and any people lists are
     * not set. _scheduleAce2Vo does read a creator back from a detail.
     */
    @Override
    public TeamScheduleDetail toScheduleDetail(TeamScheduleVo vo) {
        if (vo == null) {
            return null;
        }
        TeamScheduleDetail detail = new TeamScheduleDetail();
        detail.setScheduleId(vo.getScheduleId());
        detail.setTeamId(vo.getTeamId());
        detail.setContent(vo.getContent());
        detail.setAddress(vo.getAddress());
        detail.setDepartment(vo.getDepartment());
        detail.setTimeType(vo.getTimeType());
        detail.setBeginTime(vo.getBeginTime());
        detail.setEndTime(vo.getEndTime());
        detail.setRemindMin(vo.getRemindMin());
        detail.setRemindType(vo.getRemindType());
        detail.setRemindTime(vo.getRemindTime());
        detail.setCreateTime(vo.getCreateTime());
        detail.setUpdateTime(vo.getUpdateTime());
        detail.setRemark(vo.getRemark());
        detail.setIsAllIn(vo.isAllIn());
        return detail;
    }

    @Override
    public MemberVo toMemberVo(TeamScheduleUser user) {
        if (user == null) {
            return null;
        }
        return new MemberVo(user.getUid(), user.getName());
    }

    @Override
    public MemberVo toMemberVo(UserVo vo) {
        if (vo == null) {
            return null;
        }
        // The contact's uid is turned into text with String.valueOf, to match the string uid that
        // MemberVo and the protocol user hold.
        return new MemberVo(String.valueOf(vo.uid), vo.getName());
    }

    @Override
    public TeamRemarkVo remarkAceToVo(TeamRemarkDetail detail) {
        if (detail == null) {
            return null;
        }
        TeamRemarkVo vo = new TeamRemarkVo();
        vo.setRemarkId(detail.getRemarkId());
        vo.setTeamId(detail.getTeamId());
        vo.setShowTime(detail.getShowTime());
        vo.setContent(detail.getContent());
        // The protocol's isAllIn flag maps onto the view's allIn; remarkVoToAce does the reverse.
        vo.setAllIn(detail.getIsAllIn());
        // Creator and leaders come back as MemberVo, through the overload that takes a protocol
        // user and through the base class's list converter.
        vo.setCreator(toMemberVo(detail.getCreator()));
        vo.setLeaders(toMemberVos(detail.getLeaders()));
        return vo;
    }

    @Override
    public TeamScheduleUser toTeamScheduleUser(UserVo vo) {
        if (vo == null) {
            return null;
        }
        // Uses the same text conversion of the uid as toMemberVo(UserVo), then the same null rule
        // as the two-argument overload.
        return toTeamScheduleUser(String.valueOf(vo.uid), vo.getName());
    }

    /**
     * The item's content comes from its ContentDetail; its read, update, cancel and conflict
     * states from the wrapper.
     */
    @Override
    public WorkbenchDetailVo aceToVo(WorkBenchDetail detail) {
        if (detail == null) {
            return null;
        }
        // Content fields come first through scheduleToVo, which also writes default states. The
        // four setters below must run after it so the wrapper's values replace those defaults.
        WorkbenchDetailVo vo = scheduleToVo(detail.getContentDetail());
        if (vo == null) {
            // A wrapper without content still yields an item holding only its states, so non-null
            // input never gives null here.
            vo = new WorkbenchDetailVo();
        }
        vo.setReadStatus(detail.getReadStatus());
        vo.setUpdateStatus(detail.getUpdateStatus());
        vo.setCancelStatus(detail.getCancelStatus());
        // Conflict states come only from the server wrapper. Neither dbToVo nor voToDb carries
        // them, so items read from the local table never get them.
        vo.setConflictStates(detail.getConflictStates());
        return vo;
    }

    @Override
    public WorkbenchDetailVo scheduleToVo(ContentDetail contentDetail) {
        if (contentDetail == null) {
            return null;
        }
        WorkbenchDetailVo vo = new WorkbenchDetailVo();
        vo.setBid(contentDetail.getBid());
        // Names differ slightly between forms: getWorkBentchType feeds setWorkbenchType and
        // getIsCreatorJoiner feeds setCreatorJoiner. Every other field is copied by matching name.
        vo.setWorkbenchType(contentDetail.getWorkBentchType());
        vo.setFromSource(contentDetail.getFromSource());
        vo.setContentType(contentDetail.getContentType());
        vo.setRemindTime(contentDetail.getRemindTime());
        vo.setStartTime(contentDetail.getStartTime());
        vo.setEndTime(contentDetail.getEndTime());
        vo.setTitle(contentDetail.getTitle());
        vo.setFromUser(contentDetail.getFromUser());
        vo.setTeamJoiners(contentDetail.getTeamJoiners());
        vo.setExtra(contentDetail.getExtra());
        vo.setTimeType(contentDetail.getTimeType());
        vo.setTeamId(contentDetail.getTeamId());
        vo.setCreatorJoiner(contentDetail.getIsCreatorJoiner());
        vo.setAllIn(contentDetail.getIsAllIn());
        // A bare content has no states of its own; aceToVo sets the wrapper's.
        vo.setReadStatus(1);
        vo.setUpdateStatus(0);
        vo.setCancelStatus(0);
        return vo;
    }

    @Override
    public WorkbenchDetailVo dbToVo(WorkbenchEntity dbEntity) {
        if (dbEntity == null) {
            return null;
        }
        WorkbenchDetailVo vo = new WorkbenchDetailVo();
        // The row's bid is boxed and may be null, in which case the view's bid is left unset. A
        // present value is widened to long.
        if (dbEntity.getBid() != null) {
            vo.setBid(dbEntity.getBid().longValue());
        }
        vo.setWorkbenchType(dbEntity.getWorkbenchType());
        vo.setFromSource(dbEntity.getFromSource());
        vo.setContentType(dbEntity.getContentType());
        vo.setRemindTime(dbEntity.getRemindTime());
        vo.setStartTime(dbEntity.getStartTime());
        vo.setEndTime(dbEntity.getEndTime());
        vo.setTitle(dbEntity.getTitle());
        vo.setFromUser(dbEntity.getFromUser());
        vo.setTeamJoiners(dbEntity.getTeamJoiners());
        vo.setExtra(dbEntity.getExtra());
        vo.setReadStatus(dbEntity.getReadStatus());
        // timeType and teamId are copied only when the row holds them, so a missing column leaves
        // the view's own default in place.
        if (dbEntity.getTimeType() != null) {
            vo.setTimeType(dbEntity.getTimeType());
        }
        vo.setUpdateStatus(dbEntity.getUpdateStatus());
        vo.setCancelStatus(dbEntity.getCancelStatus());
        if (dbEntity.getTeamId() != null) {
            vo.setTeamId(dbEntity.getTeamId());
        }
        vo.setCreatorJoiner(dbEntity.getIsCreatorJoiner());
        vo.setAllIn(dbEntity.getIsAllIn());
        return vo;
    }

    /**
     * Writes the same eighteen fields that dbToVo reads. A row written here and read back gives
     * the same item apart from conflict states.
     */
    @Override
    public WorkbenchEntity voToDb(WorkbenchDetailVo wbVo) {
        if (wbVo == null) {
            return null;
        }
        WorkbenchEntity entity = new WorkbenchEntity();
        if (wbVo.getBid() != null) {
            // The bid is narrowed to int with intValue for the row, and dbToVo widens it back with
            // longValue. A bid within int range survives the round trip unchanged.
            entity.setBid(wbVo.getBid().intValue());
        }
        entity.setWorkbenchType(wbVo.getWorkbenchType());
        entity.setFromSource(wbVo.getFromSource());
        entity.setContentType(wbVo.getContentType());
        entity.setRemindTime(wbVo.getRemindTime());
        entity.setStartTime(wbVo.getStartTime());
        entity.setEndTime(wbVo.getEndTime());
        entity.setTitle(wbVo.getTitle());
        entity.setFromUser(wbVo.getFromUser());
        entity.setTeamJoiners(wbVo.getTeamJoiners());
        entity.setExtra(wbVo.getExtra());
        entity.setReadStatus(wbVo.getReadStatus());
        entity.setTimeType(wbVo.getTimeType());
        entity.setUpdateStatus(wbVo.getUpdateStatus());
        entity.setCancelStatus(wbVo.getCancelStatus());
        // Unlike dbToVo, timeType and teamId are passed straight to the entity with no null
        // checks.
        entity.setTeamId(wbVo.getTeamId());
        entity.setIsCreatorJoiner(wbVo.isCreatorJoiner());
        entity.setIsAllIn(wbVo.isAllIn());
        return entity;
    }

    @Override
    public TeamRemarkVo remarkEntityToVo(TeamRemarkEntity entity) {
        if (entity == null) {
            return null;
        }
        TeamRemarkVo vo = new TeamRemarkVo();
        if (entity.getRemarkId() != null) {
            vo.setRemarkId(entity.getRemarkId());
        }
        // The team id is read back from the org column, which remarkVoToEntity fills with the same
        // value as the owner column.
        vo.setTeamId(entity.getOrgId());
        vo.setShowTime(entity.getTime());
        vo.setContent(entity.getContent());
        vo.setAllIn(entity.getAllIn());
        // Creator and leaders are stored in the row as JSON text and parsed back into MemberVo
        // objects by the base class's helpers.
        vo.setCreator(jsonToMemberVo(entity.getCreator()));
        vo.setLeaders(jsonToMemberVos(entity.getLeaders()));
        return vo;
    }

    /**
     * The remark is kept under its team both as owner and as the org the remark queries filter
     * on, at its show time.
     */
    @Override
    public TeamRemarkEntity remarkVoToEntity(TeamRemarkVo vo) {
        if (vo == null) {
            return null;
        }
        TeamRemarkEntity entity = new TeamRemarkEntity();
        entity.setRemarkId(vo.getRemarkId());
        entity.setOwnerId(vo.getTeamId());
        entity.setOrgId(vo.getTeamId());
        entity.setTime(vo.getShowTime());
        entity.setContent(vo.getContent());
        entity.setAllIn(vo.isAllIn());
        // People are written as JSON text by the base class. This is the reverse of jsonToMemberVo
        // and jsonToMemberVos in remarkEntityToVo.
        entity.setCreator(creatorToJson(vo.getCreator()));
        entity.setLeaders(leadersToJson(vo.getLeaders()));
        return entity;
    }

    /**
     * Copies the schedule itself and its last editor; scheduleAce2Vo adds the people lists.
     */
    @Override
    protected TeamScheduleVo _scheduleAce2Vo(TeamScheduleInfo scheduleInfo) {
        if (scheduleInfo == null) {
            return null;
        }
        TeamScheduleVo vo = new TeamScheduleVo();
        TeamScheduleDetail detail = scheduleInfo.getDetail();
        // A missing detail leaves every schedule field at its default, but the last editor below
        // is still copied.
        if (detail != null) {
            vo.setScheduleId(detail.getScheduleId());
            vo.setTeamId(detail.getTeamId());
            vo.setContent(detail.getContent());
            vo.setAddress(detail.getAddress());
            vo.setDepartment(detail.getDepartment());
            vo.setTimeType(detail.getTimeType());
            vo.setBeginTime(detail.getBeginTime());
            vo.setEndTime(detail.getEndTime());
            vo.setRemindMin(detail.getRemindMin());
            vo.setRemindTime(detail.getRemindTime());
            vo.setRemindType(detail.getRemindType());
            vo.setCreateTime(detail.getCreateTime());
            vo.setUpdateTime(detail.getUpdateTime());
            vo.setRemark(detail.getRemark());
            vo.setAllIn(detail.getIsAllIn());
            // A missing creator leaves creatorUid and creatorName null. The creator is flattened
            // into these two fields rather than kept as an object.
            if (detail.getCreator() != null) {
                vo.setCreatorUid(detail.getCreator().getUid());
                vo.setCreatorName(detail.getCreator().getName());
            }
        }
        // The last editor comes from the info wrapper, not the detail, and is flattened into uid
        // and name the same way.
        if (scheduleInfo.getLastEditor() != null) {
            vo.setLastEditorUid(scheduleInfo.getLastEditor().getUid());
            vo.setLastEditorName(scheduleInfo.getLastEditor().getName());
        }
        return vo;
    }

    @Override
    protected TeamScheduleVo _scheduleDb2Vo(TeamScheduleEntity entity) {
        if (entity == null) {
            return null;
        }
        TeamScheduleVo vo = new TeamScheduleVo();
        // The boxed row id may be null, in which case scheduleId keeps its default.
        if (entity.getId() != null) {
            vo.setScheduleId(entity.getId());
        }
        vo.setTeamId(entity.getTeamId());
        vo.setContent(entity.getContent());
        vo.setAddress(entity.getAddress());
        vo.setDepartment(entity.getDepartment());
        vo.setTimeType(entity.getTimeType());
        vo.setBeginTime(entity.getBeginTime());
        vo.setEndTime(entity.getEndTime());
        vo.setRemindMin(entity.getRemindMin());
        vo.setRemindTime(entity.getRemindTime());
        vo.setRemindType(entity.getRemindType());
        vo.setCreatorName(entity.getCreatorName());
        vo.setCreatorUid(entity.getCreatorUid());
        vo.setLastEditorName(entity.getLastEditorName());
        vo.setLastEditorUid(entity.getLastEditorUid());
        vo.setCreateTime(entity.getCreateTime());
        vo.setUpdateTime(entity.getUpdateTime());
        vo.setRemark(entity.getRemark());
        vo.setAllIn(entity.getIsAllIn());
        return vo;
    }

    /**
     * The reverse of _scheduleDb2Vo over the same nineteen columns, with creator and last editor
     * each written as separate uid and name columns.
     */
    @Override
    protected TeamScheduleEntity _scheduleVo2Db(TeamScheduleVo vo) {
        if (vo == null) {
            return null;
        }
        TeamScheduleEntity entity = new TeamScheduleEntity();
        entity.setId(vo.getScheduleId());
        entity.setTeamId(vo.getTeamId());
        entity.setContent(vo.getContent());
        entity.setAddress(vo.getAddress());
        entity.setDepartment(vo.getDepartment());
        entity.setTimeType(vo.getTimeType());
        entity.setBeginTime(vo.getBeginTime());
        entity.setEndTime(vo.getEndTime());
        entity.setRemindMin(vo.getRemindMin());
        entity.setRemindTime(vo.getRemindTime());
        entity.setRemindType(vo.getRemindType());
        entity.setCreatorName(vo.getCreatorName());
        entity.setCreatorUid(vo.getCreatorUid());
        entity.setLastEditorName(vo.getLastEditorName());
        entity.setLastEditorUid(vo.getLastEditorUid());
        entity.setCreateTime(vo.getCreateTime());
        entity.setUpdateTime(vo.getUpdateTime());
        entity.setRemark(vo.getRemark());
        entity.setIsAllIn(vo.isAllIn());
        return entity;
    }
}

/*
 * Converts workbench items, team schedules, team member details and remarks between protocol
 * objects, database entities and view objects. The abstract methods are implemented by the
 * MapStruct-generated subclass and copy matching fields. The concrete methods wrap them to handle
 * lists, nested users and member lists stored as JSON strings. For the calendar, dbToMapVos groups
 * workbench entities into a TreeMap keyed by day start, and convertToWeekData or
 * convertToMonthData then summarise that map. Throughout, items of type 3 or 7 are placed by start
 * time and all other types by remind time.
 */
package com.belrebex.qoffice.biz.workbench.model.mapper;

import android.support.v4.util.ArrayMap;

import com.google.gson.reflect.TypeToken;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.db.entity.TeamRemarkEntity;
import com.belrebex.core.db.entity.TeamScheduleEntity;
import com.belrebex.core.db.entity.WorkbenchEntity;
import com.belrebex.core.widget.calendar.CalendarWeek;
import com.belrebex.protocol.remindstruct.ContentDetail;
import com.belrebex.protocol.remindstruct.CreateUser;
import com.belrebex.protocol.remindstruct.TeamScheduleUser;
import com.belrebex.protocol.remindstruct.WorkBenchDetail;
import com.belrebex.protocol.teamschedule.DepartmentInfo;
import com.belrebex.protocol.teamschedule.DepartmentInfos;
import com.belrebex.protocol.teamschedule.TeamDataDetail;
import com.belrebex.protocol.teamschedule.TeamRemarkDetail;
import com.belrebex.protocol.teamschedule.TeamScheduleDetail;
import com.belrebex.protocol.teamschedule.TeamScheduleInfo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.workbench.model.MemberVo;
import com.belrebex.qoffice.biz.workbench.model.MonthData;
import com.belrebex.qoffice.biz.workbench.model.WorkbenchDetailVo;
import com.belrebex.qoffice.biz.workbench.model.WorkbenchEvent;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamMemberDetailVo;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamRemarkVo;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamScheduleVo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.mapstruct.factory.Mappers;

public abstract class WorkbenchMapper {

    /**
     * Mappers.getMapper returns an instance of the MapStruct-generated implementation, so callers
     * reach both the generated and the hand-written conversions through this one shared instance.
     */
    public static WorkbenchMapper INSTANCE = Mappers.getMapper(WorkbenchMapper.class);

    public abstract TeamRemarkDetail remarkVoToAce(TeamRemarkVo vo);

    public String creatorToJson(CreateUser user) {
        return DensityUtil.toJson(user);
    }

    public String creatorToJson(MemberVo user) {
        return DensityUtil.toJson(user);
    }

    public String joinersTpJson(List<TeamScheduleUser> users) {
        return DensityUtil.toJson(users);
    }

    public String leadersToJson(List<MemberVo> users) {
        return DensityUtil.toJson(users);
    }

    public abstract TeamScheduleUser toTeamScheduleUser(String uid, String name);

    public abstract TeamScheduleUser toTeamScheduleUser(MemberVo memberVO);

    /**
     * The generated toScheduleDetail copies the plain fields first. The creator is then built from
     * the view object's separate creator name and uid, and the three user lists are converted with
     * toTeamScheduleUsers, so a null list arrives as an empty list.
     */
    public TeamScheduleDetail toTeamScheduleDetail(TeamScheduleVo vo) {

        TeamScheduleDetail teamScheduleDetail = toScheduleDetail(vo);
        TeamScheduleUser createor = new TeamScheduleUser();
        createor.setName(vo.getCreatorName());
        createor.setUid(vo.getCreatorUid());
        teamScheduleDetail.setCreator(createor);
        teamScheduleDetail.setMembers(toTeamScheduleUsers(vo.getMembers()));
        teamScheduleDetail.setLeaders(toTeamScheduleUsers(vo.getLeaders()));
        teamScheduleDetail.setForCreators(toTeamScheduleUsers(vo.getForCreators()));
        return teamScheduleDetail;
    }

    public abstract TeamScheduleDetail toScheduleDetail(TeamScheduleVo vo);

    /**
     * A null or empty input gives a new empty list, never null, and the output keeps the input
     * order.
     */
    public ArrayList<MemberVo> toMemberVos(List<TeamScheduleUser> users) {
        ArrayList<MemberVo> vos = new ArrayList<>();
        if (users != null && users.size() > 0) {
            for (TeamScheduleUser user : users) {
                vos.add(toMemberVo(user));
            }
        }
        return vos;
    }

    public abstract MemberVo toMemberVo(TeamScheduleUser user);

    /**
     * Mirrors toMemberVos: a null or empty input gives an empty list, and each element goes
     * through the generated toTeamScheduleUser(MemberVo).
     */
    public ArrayList<TeamScheduleUser> toTeamScheduleUsers(List<MemberVo> users) {
        ArrayList<TeamScheduleUser> vos = new ArrayList<>();
        if (users != null && users.size() > 0) {
            for (MemberVo user : users) {
                vos.add(toTeamScheduleUser(user));
            }
        }
        return vos;
    }

    public abstract MemberVo toMemberVo(UserVo vo);

    public abstract TeamRemarkVo remarkAceToVo(TeamRemarkDetail detail);

    public abstract TeamScheduleUser toTeamScheduleUser(UserVo vo);


    public abstract WorkbenchDetailVo aceToVo(WorkBenchDetail detail);

    /**
     * A null input gives an empty list, and each element is converted in order by the generated
     * aceToVo.
     */
    public ArrayList<WorkbenchDetailVo> aceToVos(List<WorkBenchDetail> details) {
        ArrayList<WorkbenchDetailVo> vos = new ArrayList<>();
        if (details != null) {
            for (WorkBenchDetail workBenchDetail : details) {
                vos.add(aceToVo(workBenchDetail));
            }
        }
        return vos;
    }

    public abstract WorkbenchDetailVo scheduleToVo(ContentDetail contentDetail);

    public abstract WorkbenchDetailVo dbToVo(WorkbenchEntity dbEntity);

    public List<WorkbenchDetailVo> dbToVos(List<WorkbenchEntity> entities) {
        ArrayList<WorkbenchDetailVo> vos = new ArrayList<>();
        if (entities != null) {
            for (WorkbenchEntity dbEntity : entities) {
                vos.add(dbToVo(dbEntity));
            }
        }
        return vos;
    }

    public abstract WorkbenchEntity voToDb(WorkbenchDetailVo wbVo);

    /**
     * A null input gives an empty list. The entity is fully mapped before its type is read.
     */
    public List<WorkbenchEntity> voToDbs(List<WorkbenchDetailVo> vos) {
        ArrayList<WorkbenchEntity> entities = new ArrayList<>();
        if (vos != null) {
            for (WorkbenchDetailVo workbenchDetailVo : vos) {
                WorkbenchEntity dbEntity = voToDb(workbenchDetailVo);
                // For types 3 and 7 the stored remind time is replaced with the start time, so
                // later code that reads remind time sees the same instant these types are grouped
                // and counted by.
                if (dbEntity.getWorkbenchType() == 3 || dbEntity.getWorkbenchType() == 7) {
                    dbEntity.setRemindTime(dbEntity.getStartTime());
                }
                entities.add(dbEntity);
            }
        }
        return entities;
    }

    /**
     * Precondition: entities must not be null, because the loop reads it without a check. Keys are
     * day-start millis, so the TreeMap gives days in ascending order and each day's list keeps
     * input order. For example, a type 3 item starting at 09:00 and a type 1 item reminding at
     * 15:00 on the same day share one key.
     */
    public TreeMap<Long, ArrayList<WorkbenchDetailVo>> dbToMapVos(List<WorkbenchEntity> entities) {
        TreeMap<Long, ArrayList<WorkbenchDetailVo>> treeMap = new TreeMap<>();
        Long key;
        for (WorkbenchEntity workbenchEntity : entities) {
            // types 3 and 7 are grouped by start time, all others by remind time
            if (workbenchEntity.getWorkbenchType() == 3 || workbenchEntity.getWorkbenchType() == 7) {
                key = TimeUtils.getDayStart(workbenchEntity.getStartTime());
            } else {
                key = TimeUtils.getDayStart(workbenchEntity.getRemindTime());
            }
            if (treeMap.containsKey(key)) {
                treeMap.get(key).add(dbToVo(workbenchEntity));
            } else {
                ArrayList<WorkbenchDetailVo> dayVos = new ArrayList<>();
                dayVos.add(dbToVo(workbenchEntity));
                treeMap.put(key, dayVos);
            }
        }
        return treeMap;
    }

    /**
     * Builds one WorkbenchEvent per day key and stores it under that day's position in
     * calendarWeek.dayList. A day whose day of month is absent from dayList gets index -1 from
     * indexOf. The result is a TreeMap, so the events are in ascending index order.
     */
    public Map<Integer, WorkbenchEvent> convertToWeekData(TreeMap<Long, ArrayList<WorkbenchDetailVo>> treeMap, CalendarWeek calendarWeek) {
        TreeMap<Integer, WorkbenchEvent> eventHashMap = new TreeMap<>();
        if (treeMap != null) {
            for (Map.Entry<Long, ArrayList<WorkbenchDetailVo>> entry : treeMap.entrySet()) {
                // counters per period of the day
                int[] counts = new int[3];
                // activeCounts counts only items that are not cancelled, while counts takes every item.
                // All three arrays have size 3, so TimeUtils.getDayPeriod must return 0, 1 or 2.
                int[] activeCounts = new int[3];
                WorkbenchEvent event;
                int dayIndex;
                // isRemind[p] becomes true only when period p holds an unread (read status 0) item
                // that also counts as active.
                boolean[] isRemind = new boolean[3];
                // Stays empty when the day has no type 6 item.
                String memorial = "";
                for (WorkbenchDetailVo scheduleDetailVO : entry.getValue()) {
                    // Read for every item but used only by the type 3 and 7 branch.
                    long startTime = scheduleDetailVO.getStartTime();
                    if (scheduleDetailVO.getWorkbenchType() == 3 || scheduleDetailVO.getWorkbenchType() == 7) {
                        // For types 3 and 7, both cancel status 1 and cancel status 2 exclude the
                        // item from activeCounts. Other types are excluded only on status 1.
                        if (scheduleDetailVO.getCancelStatus() != 1 && scheduleDetailVO.getCancelStatus() != 2) {
                            activeCounts[TimeUtils.getDayPeriod(startTime)] = activeCounts[TimeUtils.getDayPeriod(startTime)] + 1;
                            if (scheduleDetailVO.getReadStatus() == 0) {
                                isRemind[TimeUtils.getDayPeriod(startTime)] = true;
                            }
                        }
                        // For example, a type 3 item with cancel status 2 adds 1 to counts but
                        // nothing to activeCounts. A type 1 item with the same status adds 1 to
                        // both and, if unread, sets isRemind for its period.
                        counts[TimeUtils.getDayPeriod(startTime)] = counts[TimeUtils.getDayPeriod(startTime)] + 1;
                    } else {
                        // For type 6 the title becomes the day's memorial text, and a later type 6
                        // item overwrites it. It is still added to counts by its remind time.
                        if (scheduleDetailVO.getWorkbenchType() == 6) {
                            memorial = scheduleDetailVO.getTitle();
                        } else if (scheduleDetailVO.getCancelStatus() != 1) {
                            activeCounts[TimeUtils.getDayPeriod(scheduleDetailVO.getRemindTime())] = activeCounts[TimeUtils.getDayPeriod(scheduleDetailVO.getRemindTime())] + 1;
                            if (scheduleDetailVO.getReadStatus() == 0) {
                                isRemind[TimeUtils.getDayPeriod(scheduleDetailVO.getRemindTime())] = true;
                            }
                        }
                        counts[TimeUtils.getDayPeriod(scheduleDetailVO.getRemindTime())] = counts[TimeUtils.getDayPeriod(scheduleDetailVO.getRemindTime())] + 1;
                    }
                }
                // A new Calendar is taken for each day. Because the key is a day start, only its
                // day of month is used.
                Calendar g = TimeUtils.getCalendar();
                g.setTimeInMillis(entry.getKey());
                // The day of month is matched against the day numbers held in the week.
                dayIndex = calendarWeek.dayList.indexOf(g.get(Calendar.DAY_OF_MONTH));
                event = new WorkbenchEvent(counts, activeCounts, isRemind, memorial);
                eventHashMap.put(dayIndex, event);
            }
        }
        return eventHashMap;
    }

    /**
     * Produces the set of days of the month that have an active non-memorial item, plus the
     * memorial title for each day. Unlike the week view, cancel status 2 excludes items of every
     * type here. Days are identified only by day of month, so a map spanning two months merges
     * equal day numbers.
     */
    public MonthData convertToMonthData(TreeMap<Long, ArrayList<WorkbenchDetailVo>> treeMap) {
        Set<Integer> hashSet = new HashSet<>();
        ArrayMap<Integer, String> memorialDays = new ArrayMap<>();
        if (treeMap != null) {
            // One Calendar is reused for every entry and is reset from the key before each read.
            Calendar g = TimeUtils.getCalendar();
            for (Map.Entry<Long, ArrayList<WorkbenchDetailVo>> entry : treeMap.entrySet()) {
                int remind = 0;
                for (WorkbenchDetailVo vo : entry.getValue()) {
                    // remind counts the items already passed, so a memorial is recorded only when
                    // the type 6 item is the first in that day's list. For example, in [cancelled
                    // type 1, type 6 "X"] the title is skipped and the day is not marked.
                    if (remind == 0) {
                        if (vo.getWorkbenchType() == 6) {
                            g.setTimeInMillis(entry.getKey());
                            memorialDays.put(g.get(Calendar.DAY_OF_MONTH), vo.getTitle());
                        }
                    }
                    if (vo.getCancelStatus() != 1 && vo.getCancelStatus() != 2 && vo.getWorkbenchType() != 6) {
                        g.setTimeInMillis(entry.getKey());
                        hashSet.add(g.get(Calendar.DAY_OF_MONTH));
                        // Stops at the first active item, so each day is added once and later
                        // items, including memorials, are not examined.
                        break;
                    }
                    remind++;
                }
            }
        }
        return new MonthData(hashSet, memorialDays);
    }

    /**
     * A null or empty input gives an empty list. Elements go through the generated
     * toMemberVo(UserVo).
     */
    public ArrayList<MemberVo> userVotoMemberVos(List<UserVo> users) {
        ArrayList<MemberVo> ret = new ArrayList<>();
        if (users != null && users.size() > 0)
            for (UserVo user : users) {
                ret.add(toMemberVo(user));
            }
        return ret;
    }

    /**
     * Same null and empty handling as userVotoMemberVos, but each element goes through the
     * generated toTeamScheduleUser(UserVo).
     */
    public ArrayList<TeamScheduleUser> userVoToTeamScheduleUsers(List<UserVo> users) {
        ArrayList<TeamScheduleUser> ret = new ArrayList<>();
        if (users != null && users.size() > 0)
            for (UserVo user : users) {
                ret.add(toTeamScheduleUser(user));
            }
        return ret;
    }

    public abstract TeamRemarkVo remarkEntityToVo(TeamRemarkEntity entity);

    /**
     * detail must not be null. The member lists become empty when absent, through toMemberVos.
     * Department names come from toDepartments, which flattens the department infos to their
     * names.
     */
    public TeamMemberDetailVo toTeamMemberDetailVo(TeamDataDetail detail) {
        TeamMemberDetailVo teamMemberDetailVo = new TeamMemberDetailVo();
        teamMemberDetailVo.setTeamName(detail.getTeamName());
        teamMemberDetailVo.setTeamId(detail.getTeamId());
        teamMemberDetailVo.setCreateTime(detail.getCreateTime());
        teamMemberDetailVo.setCreator(toMemberVo(detail.getCreator()));
        teamMemberDetailVo.setMembers(toMemberVos(detail.getMembers()));
        teamMemberDetailVo.setSecretarys(toMemberVos(detail.getSecretarys()));
        teamMemberDetailVo.setDepartmentNames(toDepartments(detail.getDepartments()));
        return teamMemberDetailVo;
    }

    public ArrayList<TeamMemberDetailVo> toTeamMemberDetailVos(List<TeamDataDetail> list) {
        ArrayList<TeamMemberDetailVo> vos = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (TeamDataDetail detail : list) {
                vos.add(toTeamMemberDetailVo(detail));
            }
        }
        return vos;
    }

    /**
     * The reverse of toTeamMemberDetailVo, except that department names are not carried back into
     * the protocol object.
     */
    public TeamDataDetail toTeamDataDetail(TeamMemberDetailVo vo) {
        TeamDataDetail teamDataDetail = new TeamDataDetail();
        teamDataDetail.setTeamName(vo.getTeamName());
        teamDataDetail.setTeamId(vo.getTeamId());
        teamDataDetail.setCreateTime(vo.getCreateTime());
        teamDataDetail.setCreator(toTeamScheduleUser(vo.getCreator()));
        teamDataDetail.setMembers(toTeamScheduleUsers(vo.getMembers()));
        teamDataDetail.setSecretarys(toTeamScheduleUsers(vo.getSecretarys()));
        return teamDataDetail;
    }

    /**
     * 视谱对象转换
     */
    public TeamScheduleVo scheduleAce2Vo(TeamScheduleInfo scheduleInfo) {
        // scheduleInfo.getDetail() must not be null. The generated copy runs first, and the three
        // member lists are then overwritten with conversions of the detail's user lists.
        TeamScheduleVo vo = _scheduleAce2Vo(scheduleInfo);
        vo.setForCreators(toMemberVos(scheduleInfo.getDetail().getForCreators()));
        vo.setLeaders(toMemberVos(scheduleInfo.getDetail().getLeaders()));
        vo.setMembers(toMemberVos(scheduleInfo.getDetail().getMembers()));
        return vo;
    }

    protected abstract TeamScheduleVo _scheduleAce2Vo(TeamScheduleInfo scheduleInfo);

    /**
     * The entity keeps forCreators, leaders and members as JSON strings. Each is decoded here as a
     * List of MemberVo, with the anonymous TypeToken subclass carrying that generic type.
     * scheduleVo2Db writes the same three fields back with toJson.
     */
    public TeamScheduleVo scheduleDb2Vo(TeamScheduleEntity entity) {
        TeamScheduleVo vo = _scheduleDb2Vo(entity);
        vo.setForCreators(DensityUtil.fromJson(entity.getForCreators(), new TypeToken<List<MemberVo>>() {
        }));
        vo.setLeaders(DensityUtil.fromJson(entity.getLeaders(), new TypeToken<List<MemberVo>>() {
        }));
        vo.setMembers(DensityUtil.fromJson(entity.getMembers(), new TypeToken<List<MemberVo>>() {
        }));
        return vo;
    }

    /**
     * The generated _scheduleVo2Db copies the other fields. Only the three member lists are
     * serialized here, as the JSON form that scheduleDb2Vo reads.
     */
    public TeamScheduleEntity scheduleVo2Db(TeamScheduleVo vo) {
        TeamScheduleEntity entity = _scheduleVo2Db(vo);
        entity.setForCreators(DensityUtil.toJson(vo.getForCreators()));
        entity.setLeaders(DensityUtil.toJson(vo.getLeaders()));
        entity.setMembers(DensityUtil.toJson(vo.getMembers()));
        return entity;
    }

    protected abstract TeamScheduleVo _scheduleDb2Vo(TeamScheduleEntity entity);

    protected abstract TeamScheduleEntity _scheduleVo2Db(TeamScheduleVo vo);

    /**
     * Null infos or an empty info list gives an empty list. Otherwise the names are returned in
     * the order of the info list.
     */
    public ArrayList<String> toDepartments(DepartmentInfos infos) {
        ArrayList<String> departmentNames = new ArrayList<>();
        if (infos != null && !CollectionUtils.isEmpty(infos.getDepaInfos())) {
            for (DepartmentInfo departmentInfo : infos.getDepaInfos()) {
                departmentNames.add(departmentInfo.getName());
            }
        }
        return departmentNames;
    }

    /**
     * A list that CollectionUtils.isEmpty reports as empty gives an empty result. Only name and
     * uid are copied into each new UserVo.
     */
    public ArrayList<UserVo> memberVoToUserVos(List<MemberVo> memberVos) {

        ArrayList<UserVo> vos = new ArrayList<>();

        if (!CollectionUtils.isEmpty(memberVos)) {
            for (MemberVo memberVo : memberVos) {
                UserVo userVo = new UserVo();
                userVo.setName(memberVo.getName());
                userVo.setUid(Long.valueOf(memberVo.getUid()));
                vos.add(userVo);
            }
        }
        return vos;
    }

    /**
     * The anonymous TypeToken subclass keeps the List of MemberVo element type for
     * deserialization, which a plain class literal cannot express.
     */
    public List<MemberVo> jsonToMemberVos(String json) {
        return DensityUtil.fromJson(json, new TypeToken<List<MemberVo>>() {
        });
    }

    public MemberVo jsonToMemberVo(String json) {
        return DensityUtil.fromJson(json, MemberVo.class);
    }

    /**
     * Returns a new empty list when CollectionUtils.isEmpty reports the input empty. Otherwise
     * each detail is mapped in order by the generated remarkAceToVo.
     */
    public List<TeamRemarkVo> remarkAcesToVos(List<TeamRemarkDetail> teamRemarkDetailArrayList) {

        List<TeamRemarkVo> list = new ArrayList<>();
        if (CollectionUtils.isEmpty(teamRemarkDetailArrayList)) {
            return list;
        }

        for (TeamRemarkDetail detail : teamRemarkDetailArrayList) {
            list.add(remarkAceToVo(detail));
        }

        return list;

    }

    /**
     * Same shape as remarkAcesToVos, but over database entities through the generated
     * remarkEntityToVo.
     */
    public List<TeamRemarkVo> remarkEntityToVos(List<TeamRemarkEntity> entities) {

        List<TeamRemarkVo> list = new ArrayList<>();
        if (CollectionUtils.isEmpty(entities)) {
            return list;
        }

        for (TeamRemarkEntity entity : entities) {
            list.add(remarkEntityToVo(entity));
        }

        return list;

    }

    public abstract TeamRemarkEntity remarkVoToEntity(TeamRemarkVo list);

    public List<TeamRemarkEntity> remarkVosToEntities(List<TeamRemarkVo> vos) {

        List<TeamRemarkEntity> list = new ArrayList<>();
        if (CollectionUtils.isEmpty(vos)) {
            return list;
        }

        // Each entity is given its zero-based position in the input list, so three remarks get
        // indexes 0, 1 and 2 and their order is recorded in the stored rows.
        int index = 0;
        for (TeamRemarkVo vo : vos) {
            TeamRemarkEntity entity = remarkVoToEntity(vo);
            entity.setIndex(index);
            list.add(entity);
            index++;
        }

        return list;

    }

}

/*
 * Keeps teams, schedules and remarks in three in-memory maps, all guarded by agenda.lock and
 * numbered by agenda.nextId(), so their ids come from the same sequence as the agenda's other
 * items. A team's people are its creator, members and secretaries. A schedule's joiners are worked
 * out afresh on each call from its leaders, its members and, when isAllIn, the team's members.
 * That set decides who gets the schedule's agenda item and whose clashes are reported.
 * saveSchedule serves both adding and changing, in this order: rights, then times, then overlap
 * with every other stored schedule, then storing and putting the agenda item. Ends that only touch
 * do not clash; for example, 9–10 and 10–11 pass. getSchedules groups schedules by the local-time
 * start of their beginning day, taken from Calendar.
 */
package com.belrebex.stubserver.facility;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.protocol.remindstruct.ConflictInfo;
import com.belrebex.protocol.remindstruct.ContentDetail;
import com.belrebex.protocol.remindstruct.TeamScheduleUser;
import com.belrebex.protocol.remindstruct.WorkBenchDetail;
import com.belrebex.protocol.teamschedule.DepartmentInfos;
import com.belrebex.protocol.teamschedule.TeamDataDetail;
import com.belrebex.protocol.teamschedule.TeamRemarkDetail;
import com.belrebex.protocol.teamschedule.TeamScheduleDetail;
import com.belrebex.protocol.teamschedule.TeamScheduleInfo;
import com.belrebex.stubserver.Call;
import com.belrebex.stubserver.Facility;
import com.belrebex.stubserver.Fields;
import com.belrebex.stubserver.Reply;
import com.belrebex.stubserver.Store;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Server replacement for the "TeamSchedule" facility (TeamScheduleClient): teams (creator,
 * members, secretaries), their schedules and their remarks. A schedule's joiners are its leaders
 * (all the team's people when isAllIn) and its other members; it sits in each joiner's agenda
 * (AgendaState, type 7). Adding or changing a schedule whose joiners already have another schedule
 * at that time is refused unless the app allows the clash, and the reply names those joiners.
 * The creator of a schedule, those it was made for, its leaders and the team's creator and
 * secretaries may change or delete it; the remarks, their creator and the same team managers.
 * Refusals (ErrorHandler.handleTeamRemindError, GetDetailObserver): 701 a team with people of no
 * account (named in the reply) or of another organisation; 1003 no such team (none at all, for
 * getTeamDetails), schedule or remark (a deleted schedule's detail too); 1008 not allowed; 1009
 * a clash.
 */
public class TeamScheduleFacility extends Facility {

    static final int PARAM_ERROR = 701;
    static final int NO_RESOURCE = 1003;
    static final int NOT_ALLOWED = 1008;
    static final int CLASH = 1009;

    private static final Gson GSON = new Gson();

    private static final class Schedule {
        TeamScheduleDetail detail;
        TeamScheduleUser lastEditor;
    }

    private final AgendaState agenda;
    private final Map<Long, TeamDataDetail> teams = new LinkedHashMap<>();
    private final Map<Long, Schedule> schedules = new LinkedHashMap<>();
    private final Map<Long, TeamRemarkDetail> remarks = new LinkedHashMap<>();

    public TeamScheduleFacility(AgendaState agenda) {
        super("TeamSchedule");
        this.agenda = agenda;
        onLoggedIn("createTeam", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return createTeam(call);
            }
        });
        onLoggedIn("getTeamDetails", new Handler() {
            @Override
            public Reply handle(Call call) {
                return getTeamDetails(call);
            }
        });
        onLoggedIn("addTeamSchedule", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                TeamScheduleDetail schedule = RequestStructs.read(call.args(), 0, new TeamScheduleDetail());
                boolean allowConflict = call.args().bool(1);
                long orgId = call.args().number(2);
                call.args().integer(3);
                if (orgId != call.store().org.id) {
                    return Reply.status(PARAM_ERROR);
                }
                return saveSchedule(call, schedule, allowConflict, true);
            }
        });
        onLoggedIn("modTeamSchedule", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                RequestStructs.read(call.args(), 0, new TeamScheduleUser());
                TeamScheduleDetail schedule = RequestStructs.read(call.args(), 1, new TeamScheduleDetail());
                return saveSchedule(call, schedule, call.args().bool(2), false);
            }
        });
        onLoggedIn("delTeamSchedule", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return delTeamSchedule(call);
            }
        });
        onLoggedIn("getScheduleDetail", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return getScheduleDetail(call);
            }
        });
        onLoggedIn("getSchedules", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return getSchedules(call, call.args().number(0), null, call.args().number(1), call.args().number(2));
            }
        });
        onLoggedIn("getSchedulesByUser", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return getSchedules(call, call.args().number(0), call.args().string(1), call.args().number(2),
                        call.args().number(3));
            }
        });
        onLoggedIn("addTeamRemark", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                TeamRemarkDetail remark = RequestStructs.read(call.args(), 0, new TeamRemarkDetail());
                if (call.args().number(1) != call.store().org.id) {
                    return Reply.status(PARAM_ERROR);
                }
                call.args().integer(2);
                return saveRemark(call, remark, true);
            }
        });
        onLoggedIn("modTeamRemark", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return saveRemark(call, RequestStructs.read(call.args(), 0, new TeamRemarkDetail()), false);
            }
        });
        onLoggedIn("delTeamRemark", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return delTeamRemark(call);
            }
        });
    }

    /** createTeam(team, orgId, appCode) -> teamId, the people that can't be in it. */
    private Reply createTeam(Call call) throws PackException {
        Store.User user = call.login().user;
        TeamDataDetail team = RequestStructs.read(call.args(), 0, new TeamDataDetail());
        long orgId = call.args().number(1);
        call.args().integer(2);
        if (orgId != call.store().org.id) {
            return Reply.status(PARAM_ERROR);
        }
        ArrayList<TeamScheduleUser> rejected = new ArrayList<>();
        List<TeamScheduleUser> people = new ArrayList<>(team.getMembers());
        people.addAll(team.getSecretarys());
        for (TeamScheduleUser person : people) {
            if (call.store().userByCyUid(person.getUid()) == null) {
                rejected.add(person);
            }
        }
        if (!rejected.isEmpty()) {
            return Reply.status(PARAM_ERROR, new Fields().number(0).structList(rejected));
        }
        long id = agenda.nextId();
        team.setTeamId(id);
        team.setCreateTime(System.currentTimeMillis());
        team.setCreator(person(user));
        if (team.getDepartments() == null) {
            team.setDepartments(new DepartmentInfos());
        }
        synchronized (agenda.lock) {
            teams.put(id, team);
        }
        return Reply.ok(new Fields().number(id).structList(rejected));
    }

    /** getTeamDetails() -> the teams the user is in; 1003 for none. */
    private Reply getTeamDetails(Call call) {
        String uid = call.login().user.cyUid;
        ArrayList<TeamDataDetail> mine = new ArrayList<>();
        synchronized (agenda.lock) {
            for (TeamDataDetail team : teams.values()) {
                if (teamPeople(team).contains(uid)) {
                    mine.add(RequestStructs.copy(team, new TeamDataDetail()));
                }
            }
        }
        if (mine.isEmpty()) {
            return Reply.status(NO_RESOURCE);
        }
        return Reply.ok(new Fields().structList(mine));
    }

    /** addTeamSchedule and modTeamSchedule: -> scheduleId (added only), the clash. */
    private Reply saveSchedule(Call call, TeamScheduleDetail schedule, boolean allowConflict, boolean add) {
        Store.User user = call.login().user;
        synchronized (agenda.lock) {
            TeamDataDetail team = teams.get(schedule.getTeamId());
            if (team == null) {
                return Reply.status(NO_RESOURCE);
            }
            Schedule stored = add ? new Schedule() : schedules.get(schedule.getScheduleId());
            if (stored == null) {
                return Reply.status(NO_RESOURCE);
            }
            if (add ? !teamPeople(team).contains(user.cyUid) : !mayChange(stored.detail, team, user.cyUid)) {
                return Reply.status(NOT_ALLOWED);
            }
            if (schedule.getEndTime() < schedule.getBeginTime()) {
                return Reply.status(PARAM_ERROR);
            }
            Set<String> joiners = joiners(schedule, team);
            ConflictInfo conflict = new ConflictInfo();
            conflict.setUserList(clashing(schedule, joiners, add ? 0 : schedule.getScheduleId()));
            if (!conflict.getUserList().isEmpty() && !allowConflict) {
                Fields fields = add ? new Fields().number(0).struct(conflict) : new Fields().struct(conflict);
                return Reply.status(CLASH, fields);
            }
            long now = System.currentTimeMillis();
            if (add) {
                schedule.setScheduleId(agenda.nextId());
                schedule.setCreateTime(now);
                schedule.setCreator(person(user));
            } else {
                schedule.setCreateTime(stored.detail.getCreateTime());
                schedule.setCreator(stored.detail.getCreator());
            }
            schedule.setUpdateTime(now);
            stored.detail = schedule;
            stored.lastEditor = person(user);
            schedules.put(schedule.getScheduleId(), stored);
            agenda.put(AgendaState.TYPE_TEAM_SCHEDULE, schedule.getScheduleId(), content(schedule), false, joiners,
                    user.cyUid);
            if (add) {
                return Reply.ok(new Fields().number(schedule.getScheduleId()).struct(conflict));
            }
            return Reply.ok(new Fields().struct(conflict));
        }
    }

    /** delTeamSchedule(scheduleId). */
    private Reply delTeamSchedule(Call call) throws PackException {
        long id = call.args().number(0);
        synchronized (agenda.lock) {
            Schedule stored = schedules.get(id);
            if (stored == null) {
                return Reply.status(NO_RESOURCE);
            }
            if (!mayChange(stored.detail, teams.get(stored.detail.getTeamId()), call.login().user.cyUid)) {
                return Reply.status(NOT_ALLOWED);
            }
            schedules.remove(id);
            agenda.remove(AgendaState.TYPE_TEAM_SCHEDULE, id);
        }
        return Reply.ok();
    }

    /** getScheduleDetail(scheduleId) -> detail and last editor; reading it marks it read. */
    private Reply getScheduleDetail(Call call) throws PackException {
        long id = call.args().number(0);
        String uid = call.login().user.cyUid;
        synchronized (agenda.lock) {
            Schedule stored = schedules.get(id);
            if (stored == null) {
                return Reply.status(NO_RESOURCE);
            }
            TeamDataDetail team = teams.get(stored.detail.getTeamId());
            if (!teamPeople(team).contains(uid) && !joiners(stored.detail, team).contains(uid)) {
                return Reply.status(NOT_ALLOWED);
            }
            agenda.read(AgendaState.TYPE_TEAM_SCHEDULE, id, uid);
            TeamScheduleInfo info = new TeamScheduleInfo();
            info.setDetail(RequestStructs.copy(stored.detail, new TeamScheduleDetail()));
            info.setLastEditor(stored.lastEditor);
            return Reply.ok(new Fields().struct(info));
        }
    }

    /**
     * getSchedules(teamId, beginTime, endTime) and getSchedulesByUser(teamId, uid, ...) -> the
     * team's schedules beginning in the range by the start of their day, and its remarks shown in
     * it; for a user, those the user joins or leads.
     */
    private Reply getSchedules(Call call, long teamId, String who, long begin, long end) {
        String uid = call.login().user.cyUid;
        TreeMap<Long, ArrayList<WorkBenchDetail>> byDay = new TreeMap<>();
        ArrayList<TeamRemarkDetail> shown = new ArrayList<>();
        synchronized (agenda.lock) {
            TeamDataDetail team = teams.get(teamId);
            if (team == null) {
                return Reply.status(NO_RESOURCE);
            }
            if (!teamPeople(team).contains(uid)) {
                return Reply.status(NOT_ALLOWED);
            }
            Map<Long, AgendaState.Seen> seen = new LinkedHashMap<>();
            for (AgendaState.Item item : agenda.itemsOf(uid)) {
                if (item.type == AgendaState.TYPE_TEAM_SCHEDULE) {
                    seen.put(item.bid, item.viewers.get(uid));
                }
            }
            for (Schedule stored : schedules.values()) {
                TeamScheduleDetail schedule = stored.detail;
                if (schedule.getTeamId() != teamId || schedule.getBeginTime() < begin || schedule.getBeginTime() > end
                        || who != null && !joiners(schedule, team).contains(who)) {
                    continue;
                }
                AgendaState.Seen mine = seen.get(schedule.getScheduleId());
                WorkBenchDetail detail = new WorkBenchDetail();
                detail.setContentDetail(content(schedule));
                detail.setReadStatus(mine == null ? 1 : mine.read);
                detail.setUpdateStatus(mine == null ? 0 : mine.updated);
                detail.setCancelStatus(0);
                detail.setConflictStates(clashing(schedule, joiners(schedule, team), schedule.getScheduleId())
                        .isEmpty() ? 0 : 1);
                long day = dayStart(schedule.getBeginTime());
                ArrayList<WorkBenchDetail> list = byDay.get(day);
                if (list == null) {
                    list = new ArrayList<>();
                    byDay.put(day, list);
                }
                list.add(detail);
            }
            for (TeamRemarkDetail remark : remarks.values()) {
                if (remark.getTeamId() != teamId || remark.getShowTime() < begin || remark.getShowTime() > end) {
                    continue;
                }
                if (who != null && !remark.getIsAllIn() && !uids(remark.getLeaders()).contains(who)) {
                    continue;
                }
                shown.add(RequestStructs.copy(remark, new TeamRemarkDetail()));
            }
        }
        return Reply.ok(new Fields().structListMap(byDay).structList(shown));
    }

    /** addTeamRemark (-> remarkId) and modTeamRemark. */
    private Reply saveRemark(Call call, TeamRemarkDetail remark, boolean add) {
        Store.User user = call.login().user;
        synchronized (agenda.lock) {
            TeamDataDetail team = teams.get(remark.getTeamId());
            TeamRemarkDetail stored = add ? null : remarks.get(remark.getRemarkId());
            if (team == null || !add && (stored == null || stored.getTeamId() != remark.getTeamId())) {
                return Reply.status(NO_RESOURCE);
            }
            if (add ? !teamPeople(team).contains(user.cyUid) : !mayChangeRemark(stored, team, user.cyUid)) {
                return Reply.status(NOT_ALLOWED);
            }
            if (add) {
                remark.setRemarkId(agenda.nextId());
                remark.setCreator(person(user));
            } else {
                remark.setCreator(stored.getCreator());
            }
            remarks.put(remark.getRemarkId(), remark);
            return add ? Reply.ok(new Fields().number(remark.getRemarkId())) : Reply.ok();
        }
    }

    /** delTeamRemark(teamId, remarkId). */
    private Reply delTeamRemark(Call call) throws PackException {
        long teamId = call.args().number(0);
        long remarkId = call.args().number(1);
        synchronized (agenda.lock) {
            TeamRemarkDetail stored = remarks.get(remarkId);
            TeamDataDetail team = teams.get(teamId);
            if (stored == null || team == null || stored.getTeamId() != teamId) {
                return Reply.status(NO_RESOURCE);
            }
            if (!mayChangeRemark(stored, team, call.login().user.cyUid)) {
                return Reply.status(NOT_ALLOWED);
            }
            remarks.remove(remarkId);
        }
        return Reply.ok();
    }

    // ---- helpers (call with agenda.lock held)

    /** The team's creator, members and secretaries. */
    private static Set<String> teamPeople(TeamDataDetail team) {
        Set<String> people = new LinkedHashSet<>();
        if (team.getCreator() != null) {
            people.add(team.getCreator().getUid());
        }
        people.addAll(uids(team.getMembers()));
        people.addAll(uids(team.getSecretarys()));
        return people;
    }

    private static Set<String> joiners(TeamScheduleDetail schedule, TeamDataDetail team) {
        Set<String> joiners = new LinkedHashSet<>();
        if (schedule.getIsAllIn()) {
            joiners.addAll(uids(team.getMembers()));
        }
        joiners.addAll(uids(schedule.getLeaders()));
        joiners.addAll(uids(schedule.getMembers()));
        return joiners;
    }

    private static boolean mayChange(TeamScheduleDetail schedule, TeamDataDetail team, String uid) {
        return schedule.getCreator() != null && uid.equals(schedule.getCreator().getUid())
                || uids(schedule.getForCreators()).contains(uid)
                || uids(schedule.getLeaders()).contains(uid)
                || isManager(team, uid);
    }

    private static boolean mayChangeRemark(TeamRemarkDetail remark, TeamDataDetail team, String uid) {
        return remark.getCreator() != null && uid.equals(remark.getCreator().getUid()) || isManager(team, uid);
    }

    private static boolean isManager(TeamDataDetail team, String uid) {
        return team != null && (team.getCreator() != null && uid.equals(team.getCreator().getUid())
                || uids(team.getSecretarys()).contains(uid));
    }

    /** The joiners that have another schedule overlapping this one's time. */
    private ArrayList<TeamScheduleUser> clashing(TeamScheduleDetail schedule, Set<String> joiners, long ownId) {
        Map<String, TeamScheduleUser> clashing = new LinkedHashMap<>();
        for (Schedule other : schedules.values()) {
            TeamScheduleDetail detail = other.detail;
            if (detail.getScheduleId() == ownId || detail.getBeginTime() >= schedule.getEndTime()
                    || schedule.getBeginTime() >= detail.getEndTime()) {
                continue;
            }
            Set<String> theirs = joiners(detail, teams.get(detail.getTeamId()));
            for (String uid : joiners) {
                if (theirs.contains(uid) && !clashing.containsKey(uid)) {
                    clashing.put(uid, named(uid, schedule, detail));
                }
            }
        }
        return new ArrayList<>(clashing.values());
    }

    private static TeamScheduleUser named(String uid, TeamScheduleDetail... schedules) {
        for (TeamScheduleDetail schedule : schedules) {
            List<TeamScheduleUser> people = new ArrayList<>(schedule.getLeaders());
            people.addAll(schedule.getMembers());
            for (TeamScheduleUser person : people) {
                if (uid.equals(person.getUid())) {
                    return person;
                }
            }
        }
        TeamScheduleUser person = new TeamScheduleUser();
        person.setUid(uid);
        person.setName("");
        return person;
    }

    private static ContentDetail content(TeamScheduleDetail schedule) {
        ContentDetail content = new ContentDetail();
        content.setBid(schedule.getScheduleId());
        content.setWorkBentchType(AgendaState.TYPE_TEAM_SCHEDULE);
        content.setContentType(0);
        content.setFromSource(0);
        content.setTeamId(schedule.getTeamId());
        content.setRemindTime(schedule.getRemindTime());
        content.setStartTime(schedule.getBeginTime());
        content.setEndTime(schedule.getEndTime());
        content.setTimeType(schedule.getTimeType());
        content.setTitle(schedule.getContent());
        content.setFromUser(GSON.toJson(schedule.getCreator()));
        content.setTeamJoiners(GSON.toJson(schedule.getLeaders()));
        content.setExtra(schedule.getAddress());
        content.setIsAllIn(schedule.getIsAllIn());
        String creator = schedule.getCreator() == null ? "" : schedule.getCreator().getUid();
        content.setIsCreatorJoiner(uids(schedule.getLeaders()).contains(creator)
                || uids(schedule.getMembers()).contains(creator));
        return content;
    }

    private static Set<String> uids(List<TeamScheduleUser> people) {
        Set<String> uids = new LinkedHashSet<>();
        if (people != null) {
            for (TeamScheduleUser person : people) {
                uids.add(person.getUid());
            }
        }
        return uids;
    }

    private static TeamScheduleUser person(Store.User user) {
        TeamScheduleUser person = new TeamScheduleUser();
        person.setUid(user.cyUid);
        person.setName(user.name);
        return person;
    }

    private static long dayStart(long time) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(time);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }
}

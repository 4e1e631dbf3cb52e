package com.belrebex.stubserver.facility;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.protocol.remindstruct.ContentDetail;
import com.belrebex.protocol.remindstruct.CreateUser;
import com.belrebex.protocol.remindstruct.PersonalRemind;
import com.belrebex.protocol.remindstruct.Version;
import com.belrebex.protocol.remindstruct.WorkBenchDetail;
import com.belrebex.stubserver.Call;
import com.belrebex.stubserver.Facility;
import com.belrebex.stubserver.Fields;
import com.belrebex.stubserver.Reply;
import com.belrebex.stubserver.Store;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Server replacement for the "WorkBench" facility (WorkBenchClient): the user's personal
 * reminders (memos) and the agenda list of AgendaState. getWorkBenchList answers the days asked
 * (day starts as keys): the one-off items of each day by the day's start, with the user's read,
 * changed and cancelled marks and whether a meeting or team schedule clashes with another; the
 * repeating reminders once with their frequency, for the app to lay out (ScheduleRemindCalculator);
 * a version per day; and the holidays in the days, at the start of their day (type 6).
 * Refusals (ErrorHandler's resource codes): 701 a reminder without content or time, or of
 * another organisation; 1003 no such reminder; 1004 another user's reminder.
 */
public class WorkBenchFacility extends Facility {

    static final int PARAM_ERROR = 701;
    static final int NO_RESOURCE = 1003;
    static final int NOT_ALLOWED = 1004;

    private static final Gson GSON = new Gson();

    private static final class Memo {
        final CreateUser creator;
        PersonalRemind remind;

        Memo(CreateUser creator, PersonalRemind remind) {
            this.creator = creator;
            this.remind = remind;
        }
    }

    private final AgendaState agenda;
    private final Map<Long, Memo> memos = new HashMap<>();

    public WorkBenchFacility(AgendaState agenda) {
        super("WorkBench");
        this.agenda = agenda;
        onLoggedIn("createPersonalRemind", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return createPersonalRemind(call);
            }
        });
        onLoggedIn("getPersonalRemind", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return getPersonalRemind(call);
            }
        });
        onLoggedIn("editPersonalRemind", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return editPersonalRemind(call);
            }
        });
        onLoggedIn("delPersonalRemind", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return delPersonalRemind(call);
            }
        });
        onLoggedIn("getWorkBenchList", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return getWorkBenchList(call);
            }
        });
        onLoggedIn("clearAllWorkBench", new Handler() {
            @Override
            public Reply handle(Call call) {
                agenda.clear(call.login().user.cyUid);
                return Reply.ok();
            }
        });
    }

    /** createPersonalRemind(creator, remind, orgId, appCode) -> remindId. */
    private Reply createPersonalRemind(Call call) throws PackException {
        Store.User user = call.login().user;
        CreateUser creator = RequestStructs.read(call.args(), 0, new CreateUser());
        PersonalRemind remind = RequestStructs.read(call.args(), 1, new PersonalRemind());
        long orgId = call.args().number(2);
        call.args().integer(3);
        if (!user.cyUid.equals(creator.getUid())) {
            return Reply.status(NOT_ALLOWED);
        }
        if (orgId != call.store().org.id || !valid(remind)) {
            return Reply.status(PARAM_ERROR);
        }
        creator.setName(user.name);
        long id = agenda.nextId();
        synchronized (agenda.lock) {
            memos.put(id, new Memo(creator, remind));
            putAgenda(id, creator, remind, user.cyUid);
        }
        return Reply.ok(new Fields().number(id));
    }

    /** getPersonalRemind(remindId) -> remind, creator; reading it marks it read. */
    private Reply getPersonalRemind(Call call) throws PackException {
        String uid = call.login().user.cyUid;
        long id = call.args().number(0);
        synchronized (agenda.lock) {
            Memo memo = memos.get(id);
            Reply refused = check(memo, uid);
            if (refused != null) {
                return refused;
            }
            agenda.read(AgendaState.TYPE_PERSONAL, id, uid);
            return Reply.ok(new Fields().struct(memo.remind).struct(memo.creator));
        }
    }

    /** editPersonalRemind(remindId, remind) -> the reminder's id, which stays. */
    private Reply editPersonalRemind(Call call) throws PackException {
        String uid = call.login().user.cyUid;
        long id = call.args().number(0);
        PersonalRemind remind = RequestStructs.read(call.args(), 1, new PersonalRemind());
        synchronized (agenda.lock) {
            Memo memo = memos.get(id);
            Reply refused = check(memo, uid);
            if (refused != null) {
                return refused;
            }
            if (!valid(remind)) {
                return Reply.status(PARAM_ERROR);
            }
            memo.remind = remind;
            putAgenda(id, memo.creator, remind, uid);
        }
        return Reply.ok(new Fields().number(id));
    }

    /** delPersonalRemind(orgId, remindId). */
    private Reply delPersonalRemind(Call call) throws PackException {
        String uid = call.login().user.cyUid;
        long orgId = call.args().number(0);
        long id = call.args().number(1);
        if (orgId != call.store().org.id) {
            return Reply.status(PARAM_ERROR);
        }
        synchronized (agenda.lock) {
            Reply refused = check(memos.get(id), uid);
            if (refused != null) {
                return refused;
            }
            memos.remove(id);
            agenda.remove(AgendaState.TYPE_PERSONAL, id);
        }
        return Reply.ok();
    }

    /** getWorkBenchList(dayVersions) -> workbenches by day, repeating schedules, versions, holidays. */
    private Reply getWorkBenchList(Call call) throws PackException {
        String uid = call.login().user.cyUid;
        List<Long> days = RequestStructs.numbers(new ArrayList<>(call.args().map(0).keySet()));
        Collections.sort(days);
        TreeMap<Long, ArrayList<WorkBenchDetail>> workbenches = new TreeMap<>();
        ArrayList<ContentDetail> schedules = new ArrayList<>();
        TreeMap<Long, Version> versions = new TreeMap<>();
        ArrayList<ContentDetail> holidays = new ArrayList<>();
        synchronized (agenda.lock) {
            List<AgendaState.Item> items = agenda.itemsOf(uid);
            for (AgendaState.Item item : items) {
                if (item.repeating) {
                    schedules.add(RequestStructs.copy(item.content, new ContentDetail()));
                    continue;
                }
                Long day = dayOf(days, item.listTime());
                if (day != null) {
                    ArrayList<WorkBenchDetail> list = workbenches.get(day);
                    if (list == null) {
                        list = new ArrayList<>();
                        workbenches.put(day, list);
                    }
                    list.add(detail(item, uid, items));
                }
            }
            long version = agenda.version();
            for (Long day : days) {
                Version dayVersion = new Version();
                dayVersion.setVersion(version);
                versions.put(day, dayVersion);
            }
        }
        if (!days.isEmpty()) {
            holidays.addAll(holidays(days));
        }
        return Reply.ok(new Fields().structListMap(workbenches).structList(schedules).structMap(versions)
                .structList(holidays));
    }

    /** The day of days (sorted day starts) that time falls on, null when none. */
    private static Long dayOf(List<Long> days, long time) {
        for (Long day : days) {
            if (time >= day && time < nextDay(day)) {
                return day;
            }
        }
        return null;
    }

    private static long nextDay(long dayStart) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(dayStart);
        day.add(Calendar.DAY_OF_MONTH, 1);
        return day.getTimeInMillis();
    }

    /** The holidays on the days asked, as type 6 items at the start of their day. */
    private List<ContentDetail> holidays(List<Long> days) {
        List<ContentDetail> found = new ArrayList<>();
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(days.get(0));
        Calendar last = Calendar.getInstance();
        last.setTimeInMillis(days.get(days.size() - 1));
        for (int year = first.get(Calendar.YEAR); year <= last.get(Calendar.YEAR); year++) {
            for (AgendaState.Holiday holiday : agenda.seed.holidays) {
                long time = AgendaState.holidayTime(holiday, year);
                if (dayOf(days, time) == null) {
                    continue;
                }
                ContentDetail content = new ContentDetail();
                content.setBid(AgendaState.holidayId(holiday, year));
                content.setWorkBentchType(AgendaState.TYPE_HOLIDAY);
                content.setRemindTime(time);
                content.setStartTime(time);
                content.setEndTime(nextDay(time) - 1);
                content.setTitle(holiday.name);
                content.setFromUser("");
                content.setTeamJoiners("");
                content.setExtra("");
                found.add(content);
            }
        }
        return found;
    }

    /** The item as the user sees it; a meeting or team schedule clashing with another is marked. */
    private static WorkBenchDetail detail(AgendaState.Item item, String uid, List<AgendaState.Item> all) {
        AgendaState.Seen seen = item.viewers.get(uid);
        WorkBenchDetail detail = new WorkBenchDetail();
        detail.setContentDetail(RequestStructs.copy(item.content, new ContentDetail()));
        detail.setReadStatus(seen.read);
        detail.setUpdateStatus(seen.updated);
        detail.setCancelStatus(seen.cancel);
        detail.setConflictStates(clashes(item, uid, all) ? 1 : 0);
        return detail;
    }

    private static boolean clashes(AgendaState.Item item, String uid, List<AgendaState.Item> all) {
        if (!timed(item, uid)) {
            return false;
        }
        for (AgendaState.Item other : all) {
            if (other != item && timed(other, uid)
                    && other.content.getStartTime() < item.content.getEndTime()
                    && item.content.getStartTime() < other.content.getEndTime()) {
                return true;
            }
        }
        return false;
    }

    /** A meeting or team schedule that still takes the user's time. */
    private static boolean timed(AgendaState.Item item, String uid) {
        return (item.type == AgendaState.TYPE_MEETING || item.type == AgendaState.TYPE_TEAM_SCHEDULE)
                && item.viewers.get(uid).cancel == 0;
    }

    private static boolean valid(PersonalRemind remind) {
        boolean said = remind.getContent() != null && !remind.getContent().trim().isEmpty()
                || remind.getIsVoiceRemind() && remind.getVoiceUrl() != null && !remind.getVoiceUrl().isEmpty();
        return said && remind.getRemindTime() > 0;
    }

    private static Reply check(Memo memo, String uid) {
        if (memo == null) {
            return Reply.status(NO_RESOURCE);
        }
        if (!memo.creator.getUid().equals(uid)) {
            return Reply.status(NOT_ALLOWED);
        }
        return null;
    }

    /** Call with agenda.lock held. */
    private void putAgenda(long id, CreateUser creator, PersonalRemind remind, String actor) {
        ContentDetail content = new ContentDetail();
        content.setBid(id);
        content.setWorkBentchType(AgendaState.TYPE_PERSONAL);
        content.setContentType(remind.getIsVoiceRemind() ? 1 : 0);
        content.setFromSource(remind.getFromSource());
        content.setRemindTime(remind.getRemindTime());
        content.setStartTime(remind.getRemindTime());
        content.setEndTime(remind.getRemindTime());
        content.setTimeType(0);
        content.setTitle(remind.getContent());
        content.setFromUser(GSON.toJson(creator));
        content.setTeamJoiners("");
        content.setExtra(remind.getExtra());
        content.setFrequencyType(remind.getFrequencyType());
        agenda.put(AgendaState.TYPE_PERSONAL, id, content, remind.getFrequencyType() != 0,
                Collections.singletonList(creator.getUid()), actor);
    }
}

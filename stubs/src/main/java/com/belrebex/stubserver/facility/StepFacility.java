package com.belrebex.stubserver.facility;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.pedometer.protocol.DayData;
import com.belrebex.pedometer.protocol.Result;
import com.belrebex.pedometer.protocol.StepData;
import com.belrebex.pedometer.protocol.StepDataList;
import com.belrebex.pedometer.protocol.StepPraiseMe;
import com.belrebex.pedometer.protocol.StepUserInfo;
import com.belrebex.stubserver.Args;
import com.belrebex.stubserver.Call;
import com.belrebex.stubserver.Facility;
import com.belrebex.stubserver.Fields;
import com.belrebex.stubserver.Reply;
import com.belrebex.stubserver.Store;

import java.net.URLEncoder;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Server replacement for the "Step" facility (pedometer's StepClient): the day counts each user
 * uploads, the daily goal, rankings of the organisation or a department by day or month, praises
 * (one a day from one user to another) and the share link. Every reply carries a Result with the
 * status; 701 refuses a request whose values are out of range, 501 a praise of an unknown user.
 */
public class StepFacility extends Facility {

    static final int NO_USER = 501;
    static final int PARAM_ERROR = 701;
    /** The goal of a user who never set one (the app's own fallback). */
    static final int DEFAULT_TARGET = 8000;
    /** Rows of a praise list page, as PraiseMeActivity pages it. */
    static final int PRAISE_PAGE = 200;
    static final int RANK_PAGE = 20;

    private static final class Praise {
        final String from;
        final String to;
        final long time;

        Praise(String from, String to, long time) {
            this.from = from;
            this.to = to;
            this.time = time;
        }
    }

    /** cyUid -> day -> that day's count. */
    private final Map<String, TreeMap<LocalDate, Long>> steps = new HashMap<>();
    private final Map<String, Integer> targets = new HashMap<>();
    private final List<Praise> praises = new ArrayList<>();

    public StepFacility() {
        super("Step");
        onLoggedIn("uploadStepByTime", this::uploadStepByTime);
        onLoggedIn("getDailyDataList", this::getDailyDataList);
        onLoggedIn("getUserStepTarget", this::getUserStepTarget);
        onLoggedIn("setUserStepTarget", this::setUserStepTarget);
        onLoggedIn("getLeaderboard", this::getLeaderboard);
        onLoggedIn("praiseOtherUser", this::praiseOtherUser);
        onLoggedIn("getPraiseMeList", this::getPraiseMeList);
        onLoggedIn("getShareStepUrl", this::getShareStepUrl);
        onLoggedIn("getUserInfo", this::getUserInfo);
    }

    private static LocalDate day(long millis) {
        return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    private static Result result(int code) {
        Result result = new Result();
        result.setCode(code);
        result.setMsg(code == 0 ? "ok" : "refused");
        return result;
    }

    private static Reply refuse(int code) {
        return Reply.status(code, new Fields().struct(result(code)));
    }

    /** uploadStepByTime(StepInfo{time, step}, ClientInfo): the count of the day of time. */
    private synchronized Reply uploadStepByTime(Call call) throws PackException {
        Args info = call.args().struct(0);
        long time = info.number(0);
        long step = info.number(1);
        if (step < 0 || time <= 0 || day(time).isAfter(LocalDate.now())) {
            return refuse(PARAM_ERROR);
        }
        steps.computeIfAbsent(call.login().user.cyUid, k -> new TreeMap<>()).put(day(time), step);
        return Reply.ok(new Fields().struct(result(0)));
    }

    private long stepsOn(String cyUid, LocalDate day) {
        TreeMap<LocalDate, Long> days = steps.get(cyUid);
        Long count = days == null ? null : days.get(day);
        return count == null ? 0 : count;
    }

    /** getDailyDataList({beginTime}): one row a day from that day to today, oldest first. */
    private synchronized Reply getDailyDataList(Call call) throws PackException {
        LocalDate begin = day(call.args().struct(0).number(0));
        LocalDate today = LocalDate.now();
        if (begin.isAfter(today) || begin.isBefore(today.minusDays(366))) {
            return Reply.status(PARAM_ERROR, new Fields().structList(new ArrayList<DayData>()).struct(result(PARAM_ERROR)));
        }
        ArrayList<DayData> rows = new ArrayList<>();
        for (LocalDate d = begin; !d.isAfter(today); d = d.plusDays(1)) {
            DayData row = new DayData();
            row.setDate(d.toString());
            row.setStep(stepsOn(call.login().user.cyUid, d));
            rows.add(row);
        }
        return Reply.ok(new Fields().structList(rows).struct(result(0)));
    }

    private synchronized Reply getUserStepTarget(Call call) {
        Integer target = targets.get(call.login().user.cyUid);
        return Reply.ok(new Fields().number(target == null ? DEFAULT_TARGET : target).struct(result(0)));
    }

    private synchronized Reply setUserStepTarget(Call call) throws PackException {
        int target = call.args().integer(0);
        if (target <= 0 || target > 100000) {
            return refuse(PARAM_ERROR);
        }
        targets.put(call.login().user.cyUid, target);
        return Reply.ok(new Fields().struct(result(0)));
    }

    /** The steps of a user over a ranking's period: the day of it, or its month. */
    private long periodSteps(String cyUid, LocalDate day, boolean month) {
        if (!month) {
            return stepsOn(cyUid, day);
        }
        TreeMap<LocalDate, Long> days = steps.get(cyUid);
        long sum = 0;
        if (days != null) {
            for (Long count : days.subMap(day.withDayOfMonth(1), true, day.withDayOfMonth(day.lengthOfMonth()), true).values()) {
                sum += count;
            }
        }
        return sum;
    }

    private boolean inPeriod(long time, LocalDate day, boolean month) {
        LocalDate d = day(time);
        return month ? d.getYear() == day.getYear() && d.getMonth() == day.getMonth() : d.equals(day);
    }

    private int praiseCount(String to, LocalDate day, boolean month) {
        int count = 0;
        for (Praise praise : praises) {
            if (praise.to.equals(to) && inPeriod(praise.time, day, month)) {
                count++;
            }
        }
        return count;
    }

    private boolean praised(String from, String to, LocalDate day, boolean month) {
        for (Praise praise : praises) {
            if (praise.from.equals(from) && praise.to.equals(to) && inPeriod(praise.time, day, month)) {
                return true;
            }
        }
        return false;
    }

    /** The department and those under it. */
    private static Set<Long> deptTree(Store store, long deptId) {
        Set<Long> ids = new HashSet<>();
        ids.add(deptId);
        boolean grew = true;
        while (grew) {
            grew = false;
            for (Store.Department dept : store.departments) {
                if (ids.contains(dept.parentId) && ids.add(dept.id)) {
                    grew = true;
                }
            }
        }
        return ids;
    }

    /**
     * getLeaderboard(LeaderboardParam{orgId, deptId, type, isPosition, pageIndex, pageSize,
     * timestamp}): type 1 the organisation by month, 2 the department by month, 3 (and 0) the
     * organisation by day, 4 the department by day, on the day of timestamp (today when 0).
     * The rows of the page by steps, then the caller's position, steps, the share of the others
     * it outwalks ("0.75"), and its praises.
     */
    private synchronized Reply getLeaderboard(Call call) throws PackException {
        Args param = call.args().struct(0);
        long orgId = param.number(0);
        long deptId = param.number(1);
        int type = param.integer(2);
        int pageIndex = param.integer(4);
        int pageSize = param.integer(5);
        long timestamp = param.number(6);
        Store store = call.store();
        if (orgId != store.org.id || type < 0 || type > 4 || pageIndex < 0 || pageSize < 0) {
            return Reply.status(PARAM_ERROR, new Fields().struct(new StepDataList()).struct(result(PARAM_ERROR)));
        }
        boolean month = type == 1 || type == 2;
        boolean byDept = (type == 2 || type == 4) && deptId != 0;
        LocalDate day = timestamp > 0 ? day(timestamp) : LocalDate.now();
        Set<Long> depts = byDept ? deptTree(store, deptId) : null;
        String me = call.login().user.cyUid;

        final Map<String, Long> counts = new HashMap<>();
        List<Store.User> ranked = new ArrayList<>();
        for (Store.User user : store.users) {
            if (depts == null || depts.contains(user.deptId)) {
                ranked.add(user);
                counts.put(user.cyUid, periodSteps(user.cyUid, day, month));
            }
        }
        ranked.sort(Comparator.comparing((Store.User u) -> -counts.get(u.cyUid)).thenComparing(u -> u.cyUid));

        StepDataList list = new StepDataList();
        int size = pageSize == 0 ? RANK_PAGE : pageSize;
        for (int i = pageIndex * size; i < ranked.size() && i < (pageIndex + 1) * size; i++) {
            Store.User user = ranked.get(i);
            StepData row = new StepData();
            row.setUid(user.cyUid);
            row.setN(user.name);
            row.setS(counts.get(user.cyUid));
            row.setPraiseNumber(praiseCount(user.cyUid, day, month));
            row.setIsPraise(praised(me, user.cyUid, day, month));
            list.getSteps().add(row);
        }
        int position = 0;
        int below = 0;
        for (int i = 0; i < ranked.size(); i++) {
            if (ranked.get(i).cyUid.equals(me)) {
                position = i + 1;
            }
        }
        if (position > 0) {
            long mine = counts.get(me);
            for (Store.User user : ranked) {
                if (counts.get(user.cyUid) < mine) {
                    below++;
                }
            }
            list.setMySteps(mine);
            list.setPraiseNumber(praiseCount(me, day, month));
            list.setIsPraise(praised(me, me, day, month));
        }
        list.setMyPosition(position);
        int others = ranked.size() - (position > 0 ? 1 : 0);
        list.setPercentage(String.format(Locale.US, "%.4f", others == 0 ? 0.0 : (double) below / others));
        return Reply.ok(new Fields().struct(list).struct(result(0)));
    }

    /** praiseOtherUser({uid, orgId}): once a day from one user to another; again is no change. */
    private synchronized Reply praiseOtherUser(Call call) throws PackException {
        Args to = call.args().struct(0);
        String uid = to.string(0);
        if (to.number(1) != call.store().org.id) {
            return refuse(PARAM_ERROR);
        }
        if (call.store().userByCyUid(uid) == null) {
            return refuse(NO_USER);
        }
        String me = call.login().user.cyUid;
        long now = System.currentTimeMillis();
        if (!praised(me, uid, day(now), false)) {
            praises.add(new Praise(me, uid, now));
        }
        return Reply.ok(new Fields().struct(result(0)));
    }

    /**
     * getPraiseMeList({pageIndex, timestamp}): who praised the caller, newest first, a page of
     * 200 from page 0; a timestamp limits it to that day.
     */
    private synchronized Reply getPraiseMeList(Call call) throws PackException {
        Args param = call.args().struct(0);
        int pageIndex = param.integer(0);
        long timestamp = param.number(1);
        if (pageIndex < 0) {
            return Reply.status(PARAM_ERROR, new Fields().structList(new ArrayList<StepPraiseMe>()).struct(result(PARAM_ERROR)));
        }
        String me = call.login().user.cyUid;
        List<Praise> mine = new ArrayList<>();
        for (int i = praises.size() - 1; i >= 0; i--) {
            Praise praise = praises.get(i);
            if (praise.to.equals(me) && (timestamp <= 0 || inPeriod(praise.time, day(timestamp), false))) {
                mine.add(praise);
            }
        }
        ArrayList<StepPraiseMe> rows = new ArrayList<>();
        for (int i = pageIndex * PRAISE_PAGE; i < mine.size() && i < (pageIndex + 1) * PRAISE_PAGE; i++) {
            Praise praise = mine.get(i);
            Store.User from = call.store().userByCyUid(praise.from);
            StepPraiseMe row = new StepPraiseMe();
            row.setUid(praise.from);
            row.setName(from == null ? "" : from.name);
            row.setTime(praise.time);
            rows.add(row);
        }
        return Reply.ok(new Fields().structList(rows).struct(result(0)));
    }

    /**
     * getShareStepUrl(ShareParam{uid, name, orgId, orgName, position, step, ...}): a link on the
     * server's HTTP host to the caller's own result.
     */
    private Reply getShareStepUrl(Call call) throws PackException {
        Args param = call.args().struct(0);
        String uid = param.string(0);
        if (!uid.equals(call.login().user.cyUid) || param.number(2) != call.store().org.id) {
            return Reply.status(PARAM_ERROR, new Fields().string("").struct(result(PARAM_ERROR)));
        }
        try {
            String url = call.server().getFileUrl() + "step/share?uid=" + URLEncoder.encode(uid, "UTF-8")
                    + "&name=" + URLEncoder.encode(param.string(1), "UTF-8")
                    + "&orgName=" + URLEncoder.encode(param.string(3), "UTF-8")
                    + "&position=" + param.integer(4) + "&step=" + param.integer(5)
                    + "&shareTo=" + param.integer(9);
            return Reply.ok(new Fields().string(url).struct(result(0)));
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** getUserInfo(): the days with steps and their total. */
    private synchronized Reply getUserInfo(Call call) {
        StepUserInfo info = new StepUserInfo();
        TreeMap<LocalDate, Long> days = steps.get(call.login().user.cyUid);
        long walkDays = 0;
        long total = 0;
        if (days != null) {
            for (Long count : days.values()) {
                if (count > 0) {
                    walkDays++;
                    total += count;
                }
            }
        }
        info.setWalkDays(walkDays);
        info.setTotalStep(total);
        return Reply.ok(new Fields().struct(info).struct(result(0)));
    }
}

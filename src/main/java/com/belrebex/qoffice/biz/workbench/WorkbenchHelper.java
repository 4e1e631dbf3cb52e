/*
 * Static helpers for the workbench schedule views: they build short display labels for schedule
 * types, joiners and time periods, decide which schedules conflict, and normalize time-of-day
 * types. Joiner and creator data sit on WorkbenchDetailVo as JSON strings and are parsed with
 * DensityUtil.fromJson every time they are needed. Team membership comes from the team manager
 * held by AppContext, or from TeamScheduleRepository. For conflicts, markTeamConflicts picks a
 * filter id from the current user's role; markConflictsInLists then strips filtered items from
 * shallow copies of each day list and flags every overlapping pair that remains. Flags land on the
 * shared item objects, so they are visible in the caller's lists.
 */
package com.belrebex.qoffice.biz.workbench;

import com.google.gson.reflect.TypeToken;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.core.util.UserSession;
import com.belrebex.protocol.remindstruct.CreateUser;
import com.belrebex.protocol.remindstruct.TeamScheduleUser;
import com.belrebex.protocol.remindstruct.WorkBenchDetail;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.workbench.memo.services.TeamScheduleRepository;
import com.belrebex.qoffice.biz.workbench.model.MemberVo;
import com.belrebex.qoffice.biz.workbench.model.ScheduleOrder;
import com.belrebex.qoffice.biz.workbench.model.WorkbenchDetailVo;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamMemberDetailVo;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamRemarkVo;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamScheduleVo;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class WorkbenchHelper {
    /**
     * Maps workbench type codes 1 to 5 to their labels; any other code, including 7 for team
     * schedules, yields an empty string.
     */
    public static String getTypeLabel(int type) {
        switch (type) {
            case 1:
                return "个人";
            case 2:
                return "通知";
            case 3:
                return "会议";
            case 4:
                return "任务";
            case 5:
                return "事项";
        }

        return "";
    }

    public static String getTeamRemarkLabel(TeamRemarkVo teamRemark) {
        List<MemberVo> leaders = teamRemark.getLeaders();
        // Shows the "everyone" label when isAllLeaders holds; otherwise shows a name summary, for
        // example two leaders "abcd" and "xyz" give "cd、yz".
        boolean isAllMembers = isAllLeaders(teamRemark);
        return isAllMembers ? "全体" : getLeaderNamesSummary(leaders);
    }

    public static String getWorkbenchLabel(WorkbenchDetailVo vo) {
        // Team schedules (type 7) are labelled by who joined rather than by type: "everyone" when
        // the whole current team joined, otherwise a summary of the parsed joiner names.
        if (vo.getWorkbenchType() == 7) {
            boolean isAllMembers = isAllMembersJoined(vo);
            if (isAllMembers) {
                return "全体";
            }

            List<CreateUser> users = DensityUtil.fromJson(vo.getTeamJoiners(),
                    new TypeToken<List<CreateUser>>() {
                    });

            return getNamesSummary(users);
        }
        return WorkbenchHelper.getTypeLabel(vo.getWorkbenchType());
    }

    /**
     * The result is true when the isAllIn flag is set, or when the parsed joiners cover every
     * member of the current team. With no current team the member list stays empty, so any
     * non-null joiner list counts as all joined.
     */
    public static boolean isAllMembersJoined(WorkbenchDetailVo vo) {
        if (vo.isAllIn()) {
            return true;
        }
        boolean result = false;

        List<CreateUser> users = DensityUtil.fromJson(vo.getTeamJoiners(),
                new TypeToken<List<CreateUser>>() {
                });

        if (users != null) {
            TeamMemberDetailVo detailVo = AppContext.getInstance().getTeamManager().getCurrentMember();
            List<MemberVo> members = new ArrayList<>();
            if (detailVo != null) {
                members = detailVo.getMembers();
            }

            // There are fewer joiners than members, so the team cannot be covered and the result
            // stays false.
            if (users.size() >= members.size()) {
                int count = 0;
                for (MemberVo member : members
                        ) {
                    String uid = member.getUid();
                    boolean contain = false;
                    for (CreateUser user : users
                            ) {
                        if (user.getUid().equals(uid)) {
                            count++;
                            contain = true;
                        }
                    }

                    // Scanning stops at the first member with no matching joiner, which leaves
                    // count below the member count for distinct uids.
                    if (contain == false) {
                        break;
                    }
                }

                // For example, members A and B with joiners A, B and C give count 2, which equals
                // the member count, so the result is true.
                if (count == members.size()) {
                    result = true;
                }
            }
        }

        return result;
    }

    /**
     * The result is true when isAllIn is set. Otherwise there must be at least as many leaders as
     * current team members, and each leader must be found in the member list through
     * MemberVo.equals. With no current team, an empty leader list returns true and any leader
     * returns false.
     */
    public static boolean isAllLeaders(TeamRemarkVo teamRemark) {
        if (teamRemark.isAllIn()) {
            return true;
        }
        boolean result = true;

        List<MemberVo> leaders = teamRemark.getLeaders();

        TeamMemberDetailVo detailVo = AppContext.getInstance().getTeamManager().getCurrentMember();

        List<MemberVo> members = new ArrayList<>();
        if (detailVo != null) {
            members = detailVo.getMembers();
        }

        if (leaders.size() < members.size()) {
            return false;
        }

        for (MemberVo member : leaders
                ) {
            if (!members.contains(member)) {
                return false;
            }
        }

        return result;
    }

    /**
     * A schedule joined by all members sorts as order 0. Otherwise it takes the team order of its
     * first two joiners, and 9999 stands for a slot that is missing or unmatched. For example, a
     * single joiner B whose order is 3 gives (3, 9999).
     */
    public static ScheduleOrder getScheduleOrder(WorkbenchDetailVo vo, List<MemberVo> members) {
        if (isAllMembersJoined(vo)) {
            return new ScheduleOrder(0);
        }

        int order1 = 9999;
        int order2 = 9999;
        List<CreateUser> users = DensityUtil.fromJson(vo.getTeamJoiners(),
                new TypeToken<List<CreateUser>>() {
                });

        if (users != null && members != null) {
            if (users.size() > 0) {
                order1 = getMemberOrder(members, users.get(0).getUid());
            }

            if (users.size() > 1) {
                order2 = getMemberOrder(members, users.get(1).getUid());
            }
        }

        return new ScheduleOrder(order1, order2);
    }

    /**
     * This is a linear search by uid; it returns the same 9999 sentinel that getScheduleOrder uses
     * for empty slots.
     */
    private static int getMemberOrder(List<MemberVo> members, String uid) {
        for (MemberVo member : members
                ) {
            if (member.getUid().equals(uid)) {
                return member.getOrder();
            }
        }

        return 9999;
    }

    /**
     * One name gives its short form and two give "x、y"; more than two give the first short name
     * followed by "...". A null or empty list gives an empty string.
     */
    private static String getNamesSummary(List<CreateUser> names) {
        String result = "";
        if (names != null) {
            if (names.size() == 1) {
                result = getShortName(names.get(0).getName());
            } else if (names.size() == 2) {
                for (int i = 0; i < 2; i++) {
                    result += getShortName(names.get(i).getName());
                    if (i == 0) {
                        result += "、";
                    }
                }
            } else if (names.size() > 2) {
                result = getShortName(names.get(0).getName()) + "...";
            }
        }

        return result;
    }

    /**
     * Applies the same one, two or more rules as getNamesSummary, but to MemberVo names.
     */
    private static String getLeaderNamesSummary(List<MemberVo> names) {
        String result = "";
        if (names != null) {
            if (names.size() == 1) {
                result = getShortName(names.get(0).getName());
            } else if (names.size() == 2) {
                for (int i = 0; i < 2; i++) {
                    result += getShortName(names.get(i).getName());
                    if (i == 0) {
                        result += "、";
                    }
                }
            } else if (names.size() > 2) {
                result = getShortName(names.get(0).getName()) + "...";
            }
        }

        return result;
    }


    /**
     * Keeps the last two UTF-16 chars, so "abcd" becomes "cd", while names of length 2 or less
     * come back unchanged. A null name throws InvalidParameterException.
     */
    public static String getShortName(String name) {
        if (name == null) {
            throw new InvalidParameterException("name must not null");
        }
        String result = name;
        int length = result.length();
        if (length > 2) {
            return result.substring(length - 2, length);
        }
        return name;
    }

    /**
     * Removes, in place, every entry whose content type is not in allowedTypes; null lists are
     * skipped.
     */
    public static void removeUnsupportedTypes(TreeMap<Long, ArrayList<WorkBenchDetail>> data) {
        for (Map.Entry<Long, ArrayList<WorkBenchDetail>> entry : data.entrySet()) {
            ArrayList<WorkBenchDetail> list = entry.getValue();
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    //noinspection SuspiciousMethodCalls
                    if (!allowedTypes.contains(list.get(i).getContentDetail().getWorkBentchType())) {
                        // After a removal the next element shifts down into index i, so i is
                        // stepped back to check it on the next pass.
                        list.remove(i);
                        i--;
                    }
                }
            }
        }
    }

    /**
     * Parses the team joiners and compares each uid with the session user id; it returns false
     * when the JSON does not parse.
     */
    public static boolean isCurrentUserJoiner(WorkbenchDetailVo vo) {
        List<TeamScheduleUser> joiners = DensityUtil.fromJson(vo.getTeamJoiners(),
                new TypeToken<List<TeamScheduleUser>>() {
                });
        if (joiners != null) {
            for (TeamScheduleUser joiner : joiners
                    ) {
                if (joiner.getUid().equals(UserSession.getInstance().getUserId())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Nothing is marked without member detail or when the user is neither member nor secretary.
     * For type 3, a member filters by their own uid and a secretary by the team id. For type 2, a
     * secretary runs one pass per team member uid. Type 1 uses personal filtering (mode 0), and
     * other types mark nothing. Each pass works on fresh copies, so removals never touch the
     * caller's lists, while flags build up across passes.
     */
    public static void markTeamConflicts(ArrayList<ArrayList<WorkbenchDetailVo>> lists, int workbenchType, TeamMemberDetailVo memberVo, String currentTeamId) {
        if (memberVo == null) {
            return;
        }
        int role = getCurrentUserRole(memberVo);
        if (role == 0) {
            return;
        }
        if (workbenchType == 3) {
            if (role == 1) {
                markConflictsInLists(copyLists(lists), UserSession.getInstance().getUserId(), 1);
            } else {
                markConflictsInLists(copyLists(lists), currentTeamId, 1);
            }
        } else if (workbenchType == 2) {
            if (role == 1) {
                markConflictsInLists(copyLists(lists), UserSession.getInstance().getUserId(), 1);
            } else {
                for (MemberVo vo : memberVo.getMembers()) {
                    markConflictsInLists(copyLists(lists), vo.getUid(), 1);
                }
            }
        } else if (workbenchType == 1) {
            markConflictsInLists(copyLists(lists), UserSession.getInstance().getUserId(), 0);
        }
    }

    /**
     * The copies are shallow ArrayList clones: removing items leaves the source lists intact, but
     * the item objects are shared.
     */
    private static ArrayList<List<WorkbenchDetailVo>> copyLists(ArrayList<ArrayList<WorkbenchDetailVo>> lists) {
        ArrayList<List<WorkbenchDetailVo>> copy = new ArrayList<List<WorkbenchDetailVo>>();
        for (ArrayList<WorkbenchDetailVo> list : lists) {
            copy.add((ArrayList<WorkbenchDetailVo>) list.clone());
        }
        return copy;
    }

    /**
     * 标记日程的冲突状态
     *
     * @param scheduleLists 日程列表
     * @param list          用于过滤日程的用户 uid
     */
    public static void markConflictsInLists(List<List<WorkbenchDetailVo>> scheduleLists, String list, int workbenchType) {
        // Filtering must run first, so that removed items are neither compared nor flagged.
        removeFilteredItems(scheduleLists, list, workbenchType);

        for (List<WorkbenchDetailVo> schedules : scheduleLists) {
            int size = schedules.size();
            // The inner loop pairs index i with each index from i+1 to size-1, so every unordered
            // pair is compared once. For example, size 3 gives (0,1), (0,2) and (1,2).
            for (int i = 0; i < size - 1; i++) {
                for (int j = i; j < size - 1; j++) {
                    markConflictIfOverlap(schedules.get(i), schedules.get(j + 1));
                }
            }
        }
    }

    /**
     * 标记两个日程的冲突状态
     * 如果两个日程存在冲突，将其冲突状态置为 1
     *
     * @param schedule1 日程1
     * @param schedule2 日程2
     */
    public static void markConflictIfOverlap(WorkbenchDetailVo schedule1, WorkbenchDetailVo schedule2) {
        // 结束时间为 -1 表示只有提醒时间
        long start1, end1;
        // Types 7 and 3 are treated as time ranges; every other type is a single point at its
        // remind time.
        if (schedule1.getWorkbenchType() == 7 || schedule1.getWorkbenchType() == 3) {
            start1 = schedule1.getStartTime();
            end1 = schedule1.getEndTime();
        } else {
            start1 = schedule1.getRemindTime();
            end1 = -1;
        }

        long start2, end2;
        if (schedule2.getWorkbenchType() == 7 || schedule2.getWorkbenchType() == 3) {
            start2 = schedule2.getStartTime();
            end2 = schedule2.getEndTime();
        } else {
            start2 = schedule2.getRemindTime();
            end2 = -1;
        }

        // Two points conflict only when their times are identical.
        if (end1 == -1 && end2 == -1) {
            if (start1 == start2) {
                schedule1.setConflictStates(1);
                schedule2.setConflictStates(1);
            }
        } else if (end1 == -1) {
            // A point conflicts with a range when it falls between the start (inclusive) and the
            // end (exclusive). For example, a 10:00 reminder against 9:00–10:00 does not conflict.
            if (start1 >= start2 && start1 < end2) {
                schedule1.setConflictStates(1);
                schedule2.setConflictStates(1);
            }
        } else if (end2 == -1) {
            if (start2 >= start1 && start2 < end1) {
                schedule1.setConflictStates(1);
                schedule2.setConflictStates(1);
            }
        } else {
            // Two ranges overlap when each starts before the other ends, so back-to-back ranges
            // such as 9–10 and 10–11 do not conflict.
            if (end1 > start2 && end2 > start1) {
                schedule1.setConflictStates(1);
                schedule2.setConflictStates(1);
            }
        }
    }

    /**
     * Removes, in place, every item for which isVisible returns true. Mode 0 applies the personal
     * rules, and any other mode applies joiner matching against templeteId.
     */
    public static void removeFilteredItems(List<List<WorkbenchDetailVo>> lists, String templeteId, int workbenchType) {
        if (workbenchType == 0) {
            for (List<WorkbenchDetailVo> schedules : lists) {
                if (schedules == null) continue;
                for (int j = 0; j < schedules.size(); j++) {
                    WorkbenchDetailVo vo = schedules.get(j);
                    if (isVisible(vo, workbenchType, templeteId)) {
                        // Stepping j back keeps the element that shifted into position j from
                        // being skipped.
                        schedules.remove(j);
                        j--;
                    }
                }
            }
            return;
        }

        for (List<WorkbenchDetailVo> schedules : lists) {
            if (schedules == null) continue;
            for (int j = 0; j < schedules.size(); j++) {
                WorkbenchDetailVo vo = schedules.get(j);

                if (isVisible(vo, workbenchType, templeteId)) {
                    schedules.remove(j);
                    j--;
                }
            }
        }
    }

    // 返回 true 表示该日程需要被过滤掉
    public static boolean isVisible(WorkbenchDetailVo vo, int workbenchType, String templeteId) {
        // Type 6 items are filtered in every mode.
        boolean result = false;
        if (vo.getWorkbenchType() == 6) {
            return true;
        }

        if (workbenchType == 0) {
            result = isVisibleWhenPersonal(vo);
        } else {
            result = isUserNotInTeam(vo, templeteId);
        }

        return result;
    }

    /**
     * In personal mode, type 4 items and items whose cancel status is 1 or 2 are removed.
     * Otherwise an item is removed only if it is a team schedule the user created without joining
     * it.
     */
    private static boolean isVisibleWhenPersonal(WorkbenchDetailVo vo) {
        boolean result = false;
        if (vo.getWorkbenchType() == 4) {
            return true;
        }
        if (vo.getCancelStatus() == 2 || vo.getCancelStatus() == 1) {
            return true;
        } else {
            String currentUid = UserSession.getInstance().getUserId();
            result = isCreatedByOtherNotJoined(vo, currentUid);
        }
        return result;
    }

    /**
     * The result is true only for a type 7 item whose creator parses to currentUid and whose
     * isCreatorJoiner is false. Because of the unbraced nested if, every other case keeps the
     * initial false.
     */
    private static boolean isCreatedByOtherNotJoined(WorkbenchDetailVo vo, String currentUid) {
        boolean result = false;
        if (vo.getWorkbenchType() == 7) {
            CreateUser user = DensityUtil.fromJson(vo.getFromUser(), CreateUser.class);
            if (user != null && user.getUid().equals(currentUid))
                if (vo.isCreatorJoiner()) {
                    result = false;
                } else {
                    result = true;
                }
        }
        return result;
    }

    /**
     * In team mode, non-team items are always removed, and a team item is kept only when one of
     * its joiner uids equals templeteId. For a type 3 secretary pass, markTeamConflicts passes the
     * team id as templeteId.
     */
    private static boolean isUserNotInTeam(WorkbenchDetailVo vo, String templeteId) {
        boolean result = false;
        if (vo.getWorkbenchType() == 7) {
            List<TeamScheduleUser> userList = DensityUtil.fromJson(vo.getTeamJoiners(),
                    new TypeToken<List<TeamScheduleUser>>() {
                    });
            if (userList != null) {
                for (TeamScheduleUser user :
                        userList) {
                    if (user.getUid().equals(templeteId)) {
                        return false;
                    }
                }
            }
            result = true;
        } else {
            result = true;
        }

        return result;
    }


    // 1：成员，2：秘书，0：都不是
    public static int getCurrentUserRole(TeamMemberDetailVo memberDetailVo) {
        // Members are checked before secretaries, so a uid on both lists yields 1.
        String uid = UserSession.getInstance().getUserId();
        for (MemberVo vo : memberDetailVo.getMembers()) {
            if (vo.getUid().equals(uid)) {
                return 1;
            }
        }

        for (MemberVo vo : memberDetailVo.getSecretarys()) {
            if (vo.getUid().equals(uid)) {
                return 2;
            }
        }

        return 0;
    }

    /**
     * Matching builds a probe MemberVo that carries only the account uid, so the result depends on
     * how MemberVo.equals compares. The result is false when the team is unknown or has no
     * secretaries.
     */
    public static boolean isSecretary(TeamScheduleVo vo) {
        List<MemberVo> mSecretaryList;
        TeamMemberDetailVo memberDetailVo = TeamScheduleRepository.getInstance().getTeamDetail(vo.getTeamId());
        boolean isSecretary = false;
        if (memberDetailVo != null) {
            if (!CollectionUtils.isEmpty(mSecretaryList = memberDetailVo.getSecretarys())) {
                MemberVo memberVo = new MemberVo();
                memberVo.setUid(AccountManager.getInstance().getUid());
                isSecretary = mSecretaryList.contains(memberVo);
            }
        }
        return isSecretary;
    }


    /**
     * Types 1 through 8 survive removeUnsupportedTypes; the set is filled by an anonymous HashSet
     * subclass initializer.
     */
    private static Set<Integer> allowedTypes = new HashSet<Integer>() {{
        add(1);
        add(2);
        add(3);
        add(4);
        add(5);
        add(6);
        add(7);
        add(8);
    }};

    /**
     * The label follows the start hour in the TimeUtils calendar. Hour 0 gives "morning" when the
     * end hour is 12 and "all day" otherwise; 12 gives "afternoon", 18 gives "evening", and any
     * other hour gives "all day". For example, 00:00–12:00 is "morning".
     */
    public static String getDayPeriodLabel(long start, long end) {
        Calendar calendar = TimeUtils.getCalendar();
        calendar.setTimeInMillis(start);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        String label = "";
        if (hour == 0) {
            calendar.setTimeInMillis(end);
            int hourTemp = calendar.get(Calendar.HOUR_OF_DAY);
            if (hourTemp == 12) {
                label = "上午";
            } else {
                label = "全天";
            }
        } else if (hour == 12) {
            label = "下午";
        } else if (hour == 18) {
            label = "晚上";
        } else {
            label = "全天";
        }
        return label;
    }

    /**
     * Updates each schedule in place. Type 1 is resolved by adjustTimeRange, which may also move
     * the end time; types 2 and 3 are rechecked by resolveTimeType; other types are left
     * untouched.
     */
    public static void updateTimeTypes(ArrayList<WorkbenchDetailVo> schedules) {
        for (WorkbenchDetailVo vo : schedules) {
            if (vo.getTimeType() == 1) {
                adjustTimeRange(vo);
            } else if (vo.getTimeType() == 2 || vo.getTimeType() == 3) {
                int timeType = vo.getTimeType();
                timeType = resolveTimeType(vo.getStartTime(), vo.getEndTime(), timeType);
                vo.setTimeType(timeType);
            }
        }
    }

    /**
     * The returned value is the new end for morning or afternoon, the end plus 59 seconds for
     * evening, and the start time in every other case. For example, 12:00–18:00 becomes type 3
     * with its end moved to 17:59:59, and that end is returned. A start hour other than 0, 12 or
     * 18 leaves the type at 1.
     */
    public static long adjustTimeRange(WorkbenchDetailVo scheduleVo) {
        long start = scheduleVo.getStartTime();
        long end = scheduleVo.getEndTime();
        // 未调整结束时间时返回开始时间
        long result = start;
        Calendar calendar = TimeUtils.getCalendar();
        calendar.setTimeInMillis(start);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        calendar.setTimeInMillis(end);
        if (hour == 0) {
            int hourTemp = calendar.get(Calendar.HOUR_OF_DAY);
            if (hourTemp == 12) {
                // Stepping back one second keeps the end inside the half day: 12:00:00 becomes
                // 11:59:59.
                calendar.add(Calendar.SECOND, -1);
                scheduleVo.setTimeType(2);//上午
                scheduleVo.setEndTime(calendar.getTimeInMillis());
                result = scheduleVo.getEndTime();
            } else {
                // For all-day schedules the end time is left as is, and the start is returned.
                scheduleVo.setTimeType(5);//全天
            }
        } else if (hour == 12) {
            calendar.add(Calendar.SECOND, -1);
            scheduleVo.setTimeType(3);//下午
            scheduleVo.setEndTime(calendar.getTimeInMillis());
            result = scheduleVo.getEndTime();
        } else if (hour == 18) {
            // For evening the stored end time is not changed; only the returned value is shifted
            // by 59 seconds.
            calendar.add(Calendar.SECOND, 59);
            scheduleVo.setTimeType(4);//晚上
            result = calendar.getTimeInMillis();
        }

        return result;
    }

    /**
     * Type 1 derives its label from the times. Types 2 to 5 map to fixed labels, and any other
     * value falls back to "all day".
     */
    public static String getTimeTypeLabel(long start, long end, int timeType) {
        String label = "";
        if (timeType == 1) {
            label = getDayPeriodLabel(start, end);
        } else {
            switch (timeType) {
                case 2:
                    label = "上午";
                    break;
                case 3:
                    label = "下午";
                    break;
                case 4:
                    label = "晚上";
                    break;
                case 5:
                    label = "全天";
                    break;
                default:
                    label = "全天";
            }
        }
        return label;
    }

    /**
     * 根据起止时间的小时重新判断上午、下午或全天的时间类型
     */
    public static int resolveTimeType(long start, long end, int originType) {
        // Only types 2 and 3 are reconsidered. A start hour of 0 or 8 with an end hour of 11 gives
        // morning (2), while any other end hour gives all day (5); any other start hour gives
        // afternoon (3). For example, 08:00–11:59 gives 2 and 08:00–17:59 gives 5.
        int result = originType;
        if (originType == 2 || originType == 3) {
            Calendar calendar = TimeUtils.getCalendar();
            calendar.setTimeInMillis(start);
            int hour1 = calendar.get(Calendar.HOUR_OF_DAY);
            calendar.setTimeInMillis(end);
            int hour2 = calendar.get(Calendar.HOUR_OF_DAY);
            if (hour1 == 0 || hour1 == 8) {
                if (hour2 == 11) {
                    result = 2;//上午
                } else {
                    result = 5;//全天
                }
            } else {
                result = 3;//下午
            }
        }

        return result;
    }

    /**
     * Only the day-of-month fields are compared, and -1 means both calendars fall on the same day.
     * Otherwise the caller's startCalendar is changed in place to hour 9, 14 or 18 for period 0, 1
     * or any other value, with minute 0; seconds and milliseconds are kept.
     */
    public static long getDayBoundaryMillis(Calendar startCalendar, Calendar endCalendar, int dashBoardLocalStart) {
        long daBoundaryMillis;
        if (startCalendar.get(Calendar.DATE) == endCalendar.get(Calendar.DATE)) {
            daBoundaryMillis = -1;
        } else {

            if (dashBoardLocalStart == 0) {
                startCalendar.set(Calendar.HOUR_OF_DAY, 9);
            } else if (dashBoardLocalStart == 1) {
                startCalendar.set(Calendar.HOUR_OF_DAY, 14);
            } else {
                startCalendar.set(Calendar.HOUR_OF_DAY, 18);
            }

            startCalendar.set(Calendar.MINUTE, 0);
            daBoundaryMillis = startCalendar.getTimeInMillis();
        }

        return daBoundaryMillis;
    }

    /**
     * Takes the first value in the map's iteration order; ArrayList.get throws
     * IndexOutOfBoundsException when the map is empty.
     */
    public static TeamMemberDetailVo getFirstTeamMemberDetail() {
        Map<Long, TeamMemberDetailVo> teams = AppContext.getInstance().getTeamManager().getMemberDetailMap();
        ArrayList<TeamMemberDetailVo> teamDetails = new ArrayList<>(teams.values());
        return teamDetails.get(0);
    }

    /**
     * The teamId is boxed to a Long key; the method returns null when no detail is stored for that
     * team.
     */
    public static TeamMemberDetailVo getTeamMemberDetail(long teamId) {
        Map<Long, TeamMemberDetailVo> teams = AppContext.getInstance().getTeamManager().getMemberDetailMap();
        return teams.get(teamId);
    }

    /**
     * Moves the timestamp to 12:00:00.002 on the same day in the TimeUtils calendar.
     */
    public static long getNoonTime(long timestamp) {
        Calendar calendar = TimeUtils.getCalendar();
        calendar.setTimeInMillis(timestamp);
        int hour = 12;
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 2);
        return calendar.getTimeInMillis();
    }

    /**
     * The result is false when fromUser does not parse to a creator; otherwise it compares the
     * session user id with the creator uid.
     */
    public static boolean isCreatedByCurrentUser(WorkbenchDetailVo vo) {
        CreateUser createUser = DensityUtil.fromJson(vo.getFromUser(), CreateUser.class);
        if (createUser == null) {
            return false;
        } else {
            return UserSession.getInstance().getUserId().equals(createUser.getUid());
        }
    }


}

/*
 * Keeps team reminders in memory in a map keyed by ids from the shared AgendaState and mirrors
 * each one into the agenda of its creator and of every member who has not deleted it, under the
 * reminder's own type. Each handler takes agenda.lock before it touches the map or the agenda,
 * which is why the helpers at the end assume the lock is held. On creating and on changing a
 * reminder, members() drops the creator and repeated uids and reuses the member objects of the
 * earlier version, so read state, reminder switch and delete flag survive an edit. putAgenda then
 * rebuilds the viewer list and the agenda content from the stored detail. Creator-only actions
 * test isCreator directly, while the others go through check(), which also refuses a member who
 * has deleted the reminder.
 */
package com.belrebex.stubserver.facility;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.protocol.remindstruct.ContentDetail;
import com.belrebex.protocol.remindstruct.CreateUser;
import com.belrebex.protocol.teamremind.TeamRemindDetail;
import com.belrebex.protocol.teamremind.TeamRemindInfo;
import com.belrebex.protocol.teamremind.TeamRemindMember;
import com.belrebex.stubserver.Call;
import com.belrebex.stubserver.Facility;
import com.belrebex.stubserver.Fields;
import com.belrebex.stubserver.Reply;
import com.belrebex.stubserver.Store;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Server replacement for the "TeamRemind" facility (TeamRemindClient): team reminders (type 2, a
 * notice) and events (type 5) of a creator to members, in the agenda (AgendaState, by their type)
 * of both. Reminder status 0 stands, 2 cancelled. A member's status is 0 unread, 1 read (on
 * opening the detail); each member has a reminder switch and may delete it from the own list.
 * Refusals (ErrorHandler.handleTeamRemindError): 701 no content nor voice, a type other than 2
 * or 5, or another organisation; 1003 no such reminder; 1008 not allowed (not the creator, not a
 * member, cancelled).
 */
public class TeamRemindFacility extends Facility {

    static final int PARAM_ERROR = 701;
    static final int NO_RESOURCE = 1003;
    static final int NOT_ALLOWED = 1008;

    static final int STATUS_CANCELLED = 2;
    static final int MEMBER_UNREAD = 0;
    static final int MEMBER_READ = 1;

    private static final Gson GSON = new Gson();

    private static final class Remind {
        final long id;
        final CreateUser creator;
        final long createTime;
        int status;
        TeamRemindDetail detail;
        boolean creatorRemind = true;

        Remind(long id, CreateUser creator, long createTime) {
            this.id = id;
            this.creator = creator;
            this.createTime = createTime;
        }

        TeamRemindMember member(String uid) {
            for (TeamRemindMember member : detail.getMembers()) {
                if (uid.equals(member.getUid())) {
                    return member;
                }
            }
            return null;
        }

        boolean isCreator(String uid) {
            return uid.equals(creator.getUid());
        }
    }

    private final AgendaState agenda;
    private final Map<Long, Remind> reminds = new LinkedHashMap<>();

    public TeamRemindFacility(AgendaState agenda) {
        super("TeamRemind");
        this.agenda = agenda;
        onLoggedIn("createTeamRemind", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return createTeamRemind(call);
            }
        });
        onLoggedIn("modTeamRemindDetail", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return modTeamRemindDetail(call);
            }
        });
        onLoggedIn("getTeamRemindDetail", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return getTeamRemindDetail(call);
            }
        });
        onLoggedIn("openRemind", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return setRemind(call, true);
            }
        });
        onLoggedIn("closeRemind", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return setRemind(call, false);
            }
        });
        onLoggedIn("cancelTeamRemind", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return cancelTeamRemind(call);
            }
        });
        onLoggedIn("delTeamRemind", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return delTeamRemind(call);
            }
        });
    }

    /** createTeamRemind(userName, orgId, appCode, detail) -> remindId. */
    private Reply createTeamRemind(Call call) throws PackException {
        Store.User user = call.login().user;
        call.args().string(0);
        long orgId = call.args().number(1);
        call.args().integer(2);
        TeamRemindDetail detail = RequestStructs.read(call.args(), 3, new TeamRemindDetail());
        if (orgId != call.store().org.id || !valid(detail)) {
            return Reply.status(PARAM_ERROR);
        }
        CreateUser creator = new CreateUser();
        creator.setUid(user.cyUid);
        creator.setName(user.name);
        synchronized (agenda.lock) {
            Remind remind = new Remind(agenda.nextId(), creator, System.currentTimeMillis());
            remind.detail = members(detail, null, user.cyUid);
            reminds.put(remind.id, remind);
            putAgenda(remind, user.cyUid, true);
            return Reply.ok(new Fields().number(remind.id));
        }
    }

    /**
     * modTeamRemindDetail(remindId, detail, needNotice): by the creator; members keep their
     * answers, and with needNotice the members see it changed.
     */
    private Reply modTeamRemindDetail(Call call) throws PackException {
        String uid = call.login().user.cyUid;
        long id = call.args().number(0);
        TeamRemindDetail detail = RequestStructs.read(call.args(), 1, new TeamRemindDetail());
        boolean needNotice = call.args().bool(2);
        synchronized (agenda.lock) {
            Remind remind = reminds.get(id);
            if (remind == null) {
                return Reply.status(NO_RESOURCE);
            }
            if (!remind.isCreator(uid) || remind.status == STATUS_CANCELLED) {
                return Reply.status(NOT_ALLOWED);
            }
            if (!valid(detail)) {
                return Reply.status(PARAM_ERROR);
            }
            if (detail.getType() != remind.detail.getType()) {
                agenda.remove(remind.detail.getType(), id);
            }
            remind.detail = members(detail, remind, uid);
            putAgenda(remind, uid, needNotice);
        }
        return Reply.ok();
    }

    /** getTeamRemindDetail(remindId) -> the reminder as the calling user sees it; a member reads it. */
    private Reply getTeamRemindDetail(Call call) throws PackException {
        String uid = call.login().user.cyUid;
        long id = call.args().number(0);
        synchronized (agenda.lock) {
            Remind remind = reminds.get(id);
            Reply refused = check(remind, uid);
            if (refused != null) {
                return refused;
            }
            TeamRemindMember me = remind.member(uid);
            if (me != null && me.getStatus() == MEMBER_UNREAD) {
                me.setStatus(MEMBER_READ);
                me.setGmtReply(System.currentTimeMillis());
            }
            agenda.read(remind.detail.getType(), id, uid);
            TeamRemindInfo info = new TeamRemindInfo();
            info.setRemindId(id);
            info.setCreator(remind.creator);
            info.setStatus(remind.status);
            info.setCreateTime(remind.createTime);
            info.setDetail(RequestStructs.copy(remind.detail, new TeamRemindDetail()));
            info.setPersonRemind(me == null ? remind.creatorRemind : me.getIsRemind());
            info.setPersonDelete(me != null && me.getIsDelete());
            return Reply.ok(new Fields().struct(info));
        }
    }

    /** openRemind / closeRemind(remindId): the calling user's reminder switch. */
    private Reply setRemind(Call call, boolean on) throws PackException {
        String uid = call.login().user.cyUid;
        long id = call.args().number(0);
        synchronized (agenda.lock) {
            Remind remind = reminds.get(id);
            Reply refused = check(remind, uid);
            if (refused != null) {
                return refused;
            }
            if (remind.isCreator(uid)) {
                remind.creatorRemind = on;
            } else {
                remind.member(uid).setIsRemind(on);
            }
        }
        return Reply.ok();
    }

    /** cancelTeamRemind(remindId): by the creator; cancelled in every agenda. */
    private Reply cancelTeamRemind(Call call) throws PackException {
        String uid = call.login().user.cyUid;
        long id = call.args().number(0);
        synchronized (agenda.lock) {
            Remind remind = reminds.get(id);
            if (remind == null) {
                return Reply.status(NO_RESOURCE);
            }
            if (!remind.isCreator(uid) || remind.status == STATUS_CANCELLED) {
                return Reply.status(NOT_ALLOWED);
            }
            remind.status = STATUS_CANCELLED;
            agenda.cancel(remind.detail.getType(), id, null, AgendaState.CANCELLED);
        }
        return Reply.ok();
    }

    /** delTeamRemind(remindId): the creator deletes it for all, a member from the own list. */
    private Reply delTeamRemind(Call call) throws PackException {
        String uid = call.login().user.cyUid;
        long id = call.args().number(0);
        synchronized (agenda.lock) {
            Remind remind = reminds.get(id);
            Reply refused = check(remind, uid);
            if (refused != null) {
                return refused;
            }
            if (remind.isCreator(uid)) {
                reminds.remove(id);
                agenda.remove(remind.detail.getType(), id);
            } else {
                remind.member(uid).setIsDelete(true);
                agenda.removeFor(remind.detail.getType(), id, uid);
            }
        }
        return Reply.ok();
    }

    // ---- helpers (call with agenda.lock held)

    private static Reply check(Remind remind, String uid) {
        if (remind == null) {
            return Reply.status(NO_RESOURCE);
        }
        TeamRemindMember member = remind.member(uid);
        if (!remind.isCreator(uid) && (member == null || member.getIsDelete())) {
            return Reply.status(NOT_ALLOWED);
        }
        return null;
    }

    private static boolean valid(TeamRemindDetail detail) {
        boolean said = detail.getContent() != null && !detail.getContent().trim().isEmpty()
                || detail.getIsVoiceRemind() && detail.getVoiceUrl() != null && !detail.getVoiceUrl().isEmpty();
        return said && (detail.getType() == AgendaState.TYPE_NOTICE || detail.getType() == AgendaState.TYPE_MATTER);
    }

    /** Members of an earlier version keep their answers; new ones start unread with the reminder on. */
    private static TeamRemindDetail members(TeamRemindDetail detail, Remind earlier, String creator) {
        ArrayList<TeamRemindMember> members = new ArrayList<>();
        Set<String> seen = new LinkedHashSet<>();
        for (TeamRemindMember asked : detail.getMembers()) {
            if (asked.getUid().equals(creator) || !seen.add(asked.getUid())) {
                continue;
            }
            TeamRemindMember kept = earlier == null ? null : earlier.member(asked.getUid());
            if (kept == null) {
                kept = new TeamRemindMember();
                kept.setUid(asked.getUid());
                kept.setName(asked.getName());
                kept.setStatus(MEMBER_UNREAD);
                kept.setIsRemind(true);
                kept.setReply("");
            }
            members.add(kept);
        }
        detail.setMembers(members);
        return detail;
    }

    private void putAgenda(Remind remind, String actor, boolean notify) {
        TeamRemindDetail detail = remind.detail;
        List<String> viewers = new ArrayList<>();
        viewers.add(remind.creator.getUid());
        for (TeamRemindMember member : detail.getMembers()) {
            if (!member.getIsDelete()) {
                viewers.add(member.getUid());
            }
        }
        ContentDetail content = new ContentDetail();
        content.setBid(remind.id);
        content.setWorkBentchType(detail.getType());
        content.setContentType(detail.getIsVoiceRemind() ? 1 : 0);
        content.setFromSource(detail.getFromSource());
        content.setRemindTime(detail.getRemindTime());
        content.setStartTime(detail.getRemindTime());
        content.setEndTime(detail.getRemindTime());
        content.setTimeType(0);
        content.setTitle(detail.getContent());
        content.setFromUser(GSON.toJson(remind.creator));
        content.setTeamJoiners("");
        content.setExtra(detail.getExtra());
        agenda.put(detail.getType(), remind.id, content, false, viewers, actor, notify);
    }
}

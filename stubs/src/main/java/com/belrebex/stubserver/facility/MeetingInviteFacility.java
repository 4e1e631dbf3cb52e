/*
 * Keeps meeting invitations in memory, keyed by ids drawn from the agenda's counter, and does all
 * its work under agenda.lock, so a meeting's state and its agenda entries change together.
 * Creating or editing a meeting first rebuilds its member list through members(), which drops the
 * creator and duplicate members and keeps earlier answers. putAgenda then writes one entry for the
 * creator and each member that has not deleted the meeting, and marks refusers' entries as refused
 * again. Most per-user calls pass check() before touching a meeting. Comments sit in a TreeMap by
 * id, so getComments pages newest first with headMap.
 */
package com.belrebex.stubserver.facility;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.protocol.meetinginvite.MeetingComment;
import com.belrebex.protocol.meetinginvite.MeetingInviteDetail;
import com.belrebex.protocol.meetinginvite.MeetingInviteInfo;
import com.belrebex.protocol.meetinginvite.MeetingInviteMember;
import com.belrebex.protocol.meetinginvite.MeetingSignMember;
import com.belrebex.protocol.remindstruct.ContentDetail;
import com.belrebex.protocol.remindstruct.CreateUser;
import com.belrebex.stubserver.Call;
import com.belrebex.stubserver.Facility;
import com.belrebex.stubserver.Fields;
import com.belrebex.stubserver.Reply;
import com.belrebex.stubserver.Store;
import com.google.gson.Gson;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Server replacement for the "MeetingInvite" facility (MeetingInviteClient): meeting invitations
 * of a creator to members, in the agenda (AgendaState, type 3) of both. Meeting status 0 stands,
 * 2 cancelled. A member's status is 0 unread, 1 read (on opening the detail), 3 refused (with the
 * reason and its time); each member has a reminder switch and may delete the invitation from the
 * own list. Sign-in is 0 not open, 1 open, 2 closed; the creator opens it (and is signed in),
 * with a code to give for sign type 1 that only the creator is shown. Comments come newest first.
 * A prompt marks the invitation unread again in the agenda of the members that have neither
 * refused nor (while sign-in is open) signed in.
 * Refusals: 701 a wrong sign code, a meeting that ends before it begins, or another
 * organisation (MeetRemindPresenter2 keeps the code dialog open on 701); 1003 no such meeting or
 * comment; 1004 not allowed (not the creator, not a member, cancelled, sign-in not open, signed
 * in already, deleting a standing meeting that hasn't begun, another's comment).
 */
public class MeetingInviteFacility extends Facility {

    static final int PARAM_ERROR = 701;
    static final int NO_RESOURCE = 1003;
    static final int NOT_ALLOWED = 1004;

    static final int STATUS_CANCELLED = 2;
    static final int MEMBER_UNREAD = 0;
    static final int MEMBER_READ = 1;
    static final int MEMBER_REFUSED = 3;
    static final int SIGN_CLOSED_YET = 0;
    static final int SIGN_OPEN = 1;
    static final int SIGN_CLOSED = 2;
    static final int SIGN_BY_CODE = 1;

    private static final Gson GSON = new Gson();

    private static final class Meeting {
        final long id;
        final CreateUser creator;
        final long createTime;
        int status;
        MeetingInviteDetail detail;
        boolean creatorRemind = true;
        int signModel = SIGN_CLOSED_YET;
        int signType;
        String signCode = "";
        final Map<String, Long> signed = new LinkedHashMap<>();
        final TreeMap<Long, MeetingComment> comments = new TreeMap<>();

        Meeting(long id, CreateUser creator, long createTime) {
            this.id = id;
            this.creator = creator;
            this.createTime = createTime;
        }

        MeetingInviteMember member(String uid) {
            for (MeetingInviteMember member : detail.getMembers()) {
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
    private final Map<Long, Meeting> meetings = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();

    public MeetingInviteFacility(AgendaState agenda) {
        super("MeetingInvite");
        this.agenda = agenda;
        onLoggedIn("createMeetingInvite", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return createMeetingInvite(call);
            }
        });
        onLoggedIn("modMeetingInviteDetail", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return modMeetingInviteDetail(call);
            }
        });
        onLoggedIn("getMeetingInviteDetail", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return getMeetingInviteDetail(call);
            }
        });
        onLoggedIn("cancelMeetingInvite", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return cancelMeetingInvite(call);
            }
        });
        onLoggedIn("delMeetingInvite", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return delMeetingInvite(call);
            }
        });
        onLoggedIn("refuseMeetingInvite", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return refuseMeetingInvite(call);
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
        onLoggedIn("openSignModel", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return openSignModel(call);
            }
        });
        onLoggedIn("closeSignModel", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return closeSignModel(call);
            }
        });
        onLoggedIn("signMeetingInvite", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return sign(call, null);
            }
        });
        onLoggedIn("signMeetingInviteByCode", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return sign(call, call.args().string(2));
            }
        });
        onLoggedIn("getSignedUsers", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return getSignedUsers(call);
            }
        });
        onLoggedIn("sendPrompt", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return sendPrompt(call);
            }
        });
        onLoggedIn("addMeetingInviteComment", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return addComment(call);
            }
        });
        onLoggedIn("getComments", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return getComments(call);
            }
        });
        onLoggedIn("delComment", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return delComment(call);
            }
        });
    }

    /** createMeetingInvite(userName, orgId, appCode, detail, comments) -> meetingId, the comments saved. */
    private Reply createMeetingInvite(Call call) throws PackException {
        Store.User user = call.login().user;
        call.args().string(0);
        long orgId = call.args().number(1);
        call.args().integer(2);
        MeetingInviteDetail detail = RequestStructs.read(call.args(), 3, new MeetingInviteDetail());
        List<MeetingComment> comments = RequestStructs.readList(call.args(), 4, new RequestStructs.Factory<MeetingComment>() {
            @Override
            public MeetingComment create() {
                return new MeetingComment();
            }
        });
        if (orgId != call.store().org.id || detail.getEndTime() < detail.getBeginTime()) {
            return Reply.status(PARAM_ERROR);
        }
        CreateUser creator = new CreateUser();
        creator.setUid(user.cyUid);
        creator.setName(user.name);
        ArrayList<MeetingComment> saved = new ArrayList<>();
        long id;
        synchronized (agenda.lock) {
            id = agenda.nextId();
            Meeting meeting = new Meeting(id, creator, System.currentTimeMillis());
            meeting.detail = members(detail, null, user.cyUid);
            meetings.put(id, meeting);
            for (MeetingComment comment : comments) {
                saved.add(RequestStructs.copy(saveComment(meeting, comment, user), new MeetingComment()));
            }
            putAgenda(meeting, user.cyUid);
        }
        return Reply.ok(new Fields().number(id).structList(saved));
    }

    /** modMeetingInviteDetail(meetingId, detail, syncCalendar): by the creator; members keep their answers. */
    private Reply modMeetingInviteDetail(Call call) throws PackException {
        String uid = call.login().user.cyUid;
        long id = call.args().number(0);
        MeetingInviteDetail detail = RequestStructs.read(call.args(), 1, new MeetingInviteDetail());
        call.args().bool(2);
        synchronized (agenda.lock) {
            Meeting meeting = meetings.get(id);
            if (meeting == null) {
                return Reply.status(NO_RESOURCE);
            }
            if (!meeting.isCreator(uid) || meeting.status == STATUS_CANCELLED) {
                return Reply.status(NOT_ALLOWED);
            }
            if (detail.getEndTime() < detail.getBeginTime()) {
                return Reply.status(PARAM_ERROR);
            }
            meeting.detail = members(detail, meeting, uid);
            putAgenda(meeting, uid);
        }
        return Reply.ok();
    }

    /** getMeetingInviteDetail(meetingId) -> the meeting as the calling user sees it; a member reads it. */
    private Reply getMeetingInviteDetail(Call call) throws PackException {
        String uid = call.login().user.cyUid;
        long id = call.args().number(0);
        synchronized (agenda.lock) {
            Meeting meeting = meetings.get(id);
            Reply refused = check(meeting, uid);
            if (refused != null) {
                return refused;
            }
            MeetingInviteMember me = meeting.member(uid);
            if (me != null && me.getStatus() == MEMBER_UNREAD) {
                me.setStatus(MEMBER_READ);
            }
            agenda.read(AgendaState.TYPE_MEETING, id, uid);
            MeetingInviteDetail detail = RequestStructs.copy(meeting.detail, new MeetingInviteDetail());
            detail.setCreateTime(meeting.createTime);
            detail.setPersonStatus(me == null ? MEMBER_READ : me.getStatus());
            detail.setPersonRemind(me == null ? meeting.creatorRemind : me.getIsRemind());
            detail.setSigns(meeting.signed.size());
            detail.setComments(meeting.comments.size());
            MeetingInviteInfo info = new MeetingInviteInfo();
            info.setStatus(meeting.status);
            info.setCreator(meeting.creator);
            info.setDetail(detail);
            info.setSignModel(meeting.signModel);
            info.setIsSign(meeting.signed.containsKey(uid));
            info.setRemindAgainTime(meeting.signModel == SIGN_OPEN ? meeting.detail.getEndTime() : 0);
            info.setSignType(meeting.signType);
            info.setSignCode(meeting.isCreator(uid) ? meeting.signCode : "");
            return Reply.ok(new Fields().struct(info));
        }
    }

    /** cancelMeetingInvite(meetingId): by the creator; cancelled in every agenda. */
    private Reply cancelMeetingInvite(Call call) throws PackException {
        String uid = call.login().user.cyUid;
        long id = call.args().number(0);
        synchronized (agenda.lock) {
            Meeting meeting = meetings.get(id);
            if (meeting == null) {
                return Reply.status(NO_RESOURCE);
            }
            if (!meeting.isCreator(uid) || meeting.status == STATUS_CANCELLED) {
                return Reply.status(NOT_ALLOWED);
            }
            meeting.status = STATUS_CANCELLED;
            agenda.cancel(AgendaState.TYPE_MEETING, id, null, AgendaState.CANCELLED);
        }
        return Reply.ok();
    }

    /**
     * delMeetingInvite(meetingId): a member drops it from the own list; the creator deletes it
     * for all once it is cancelled or has begun.
     */
    private Reply delMeetingInvite(Call call) throws PackException {
        String uid = call.login().user.cyUid;
        long id = call.args().number(0);
        synchronized (agenda.lock) {
            Meeting meeting = meetings.get(id);
            Reply refused = check(meeting, uid);
            if (refused != null) {
                return refused;
            }
            if (meeting.isCreator(uid)) {
                if (meeting.status != STATUS_CANCELLED && meeting.detail.getBeginTime() > System.currentTimeMillis()) {
                    return Reply.status(NOT_ALLOWED);
                }
                meetings.remove(id);
                agenda.remove(AgendaState.TYPE_MEETING, id);
            } else {
                meeting.member(uid).setIsDelete(true);
                agenda.removeFor(AgendaState.TYPE_MEETING, id, uid);
            }
        }
        return Reply.ok();
    }

    /** refuseMeetingInvite(meetingId, reason): a member turns it down. */
    private Reply refuseMeetingInvite(Call call) throws PackException {
        String uid = call.login().user.cyUid;
        long id = call.args().number(0);
        String reason = call.args().string(1);
        synchronized (agenda.lock) {
            Meeting meeting = meetings.get(id);
            Reply refused = check(meeting, uid);
            if (refused != null) {
                return refused;
            }
            MeetingInviteMember me = meeting.member(uid);
            if (me == null || meeting.status == STATUS_CANCELLED || me.getStatus() == MEMBER_REFUSED) {
                return Reply.status(NOT_ALLOWED);
            }
            me.setStatus(MEMBER_REFUSED);
            me.setReply(reason);
            me.setGmtReply(System.currentTimeMillis());
            agenda.cancel(AgendaState.TYPE_MEETING, id, uid, AgendaState.REFUSED);
        }
        return Reply.ok();
    }

    /** openRemind / closeRemind(meetingId): the calling user's reminder switch. */
    private Reply setRemind(Call call, boolean on) throws PackException {
        String uid = call.login().user.cyUid;
        long id = call.args().number(0);
        synchronized (agenda.lock) {
            Meeting meeting = meetings.get(id);
            Reply refused = check(meeting, uid);
            if (refused != null) {
                return refused;
            }
            if (meeting.isCreator(uid)) {
                meeting.creatorRemind = on;
            } else {
                meeting.member(uid).setIsRemind(on);
            }
        }
        return Reply.ok();
    }

    /** openSignModel(meetingId, signType) -> the sign code; the creator is signed in. */
    private Reply openSignModel(Call call) throws PackException {
        String uid = call.login().user.cyUid;
        long id = call.args().number(0);
        int signType = call.args().integer(1);
        synchronized (agenda.lock) {
            Meeting meeting = meetings.get(id);
            if (meeting == null) {
                return Reply.status(NO_RESOURCE);
            }
            if (!meeting.isCreator(uid) || meeting.status == STATUS_CANCELLED || meeting.signModel == SIGN_OPEN) {
                return Reply.status(NOT_ALLOWED);
            }
            meeting.signModel = SIGN_OPEN;
            meeting.signType = signType;
            meeting.signCode = String.format("%04d", random.nextInt(10000));
            if (!meeting.signed.containsKey(uid)) {
                meeting.signed.put(uid, System.currentTimeMillis());
            }
            return Reply.ok(new Fields().string(meeting.signCode));
        }
    }

    /** closeSignModel(meetingId): by the creator. */
    private Reply closeSignModel(Call call) throws PackException {
        String uid = call.login().user.cyUid;
        long id = call.args().number(0);
        synchronized (agenda.lock) {
            Meeting meeting = meetings.get(id);
            if (meeting == null) {
                return Reply.status(NO_RESOURCE);
            }
            if (!meeting.isCreator(uid) || meeting.signModel != SIGN_OPEN) {
                return Reply.status(NOT_ALLOWED);
            }
            meeting.signModel = SIGN_CLOSED;
        }
        return Reply.ok();
    }

    /**
     * signMeetingInvite(meetingId, userName) and signMeetingInviteByCode(meetingId, userName,
     * signCode): a member that hasn't refused signs in while sign-in is open; with sign type 1
     * only with the right code.
     */
    private Reply sign(Call call, String code) throws PackException {
        String uid = call.login().user.cyUid;
        long id = call.args().number(0);
        call.args().string(1);
        synchronized (agenda.lock) {
            Meeting meeting = meetings.get(id);
            Reply refused = check(meeting, uid);
            if (refused != null) {
                return refused;
            }
            MeetingInviteMember me = meeting.member(uid);
            if (meeting.status == STATUS_CANCELLED || meeting.signModel != SIGN_OPEN
                    || me != null && me.getStatus() == MEMBER_REFUSED || meeting.signed.containsKey(uid)) {
                return Reply.status(NOT_ALLOWED);
            }
            if (meeting.signType == SIGN_BY_CODE && (code == null || !code.equals(meeting.signCode))) {
                return Reply.status(PARAM_ERROR);
            }
            meeting.signed.put(uid, System.currentTimeMillis());
        }
        return Reply.ok();
    }

    /** getSignedUsers(meetingId) -> those signed in (with the time), and the members not yet. */
    private Reply getSignedUsers(Call call) throws PackException {
        String uid = call.login().user.cyUid;
        long id = call.args().number(0);
        ArrayList<MeetingSignMember> signed = new ArrayList<>();
        ArrayList<MeetingSignMember> unsigned = new ArrayList<>();
        synchronized (agenda.lock) {
            Meeting meeting = meetings.get(id);
            Reply refused = check(meeting, uid);
            if (refused != null) {
                return refused;
            }
            Map<String, String> people = new LinkedHashMap<>();
            people.put(meeting.creator.getUid(), meeting.creator.getName());
            for (MeetingInviteMember member : meeting.detail.getMembers()) {
                if (member.getStatus() != MEMBER_REFUSED) {
                    people.put(member.getUid(), member.getName());
                }
            }
            for (Map.Entry<String, Long> entry : meeting.signed.entrySet()) {
                signed.add(signMember(entry.getKey(), nameOf(call.store(), entry.getKey()), entry.getValue()));
            }
            for (Map.Entry<String, String> person : people.entrySet()) {
                if (!meeting.signed.containsKey(person.getKey())) {
                    unsigned.add(signMember(person.getKey(), person.getValue(), 0));
                }
            }
        }
        return Reply.ok(new Fields().structList(signed).structList(unsigned));
    }

    /** sendPrompt(meetingId, type): the creator reminds the members yet to act. */
    private Reply sendPrompt(Call call) throws PackException {
        String uid = call.login().user.cyUid;
        long id = call.args().number(0);
        call.args().integer(1);
        synchronized (agenda.lock) {
            Meeting meeting = meetings.get(id);
            if (meeting == null) {
                return Reply.status(NO_RESOURCE);
            }
            if (!meeting.isCreator(uid) || meeting.status == STATUS_CANCELLED) {
                return Reply.status(NOT_ALLOWED);
            }
            Set<String> prompted = new LinkedHashSet<>();
            for (MeetingInviteMember member : meeting.detail.getMembers()) {
                boolean pending = meeting.signModel == SIGN_OPEN ? !meeting.signed.containsKey(member.getUid())
                        : member.getStatus() == MEMBER_UNREAD;
                if (member.getStatus() != MEMBER_REFUSED && !member.getIsDelete() && pending) {
                    prompted.add(member.getUid());
                }
            }
            agenda.unread(AgendaState.TYPE_MEETING, id, prompted);
        }
        return Reply.ok();
    }

    /** addMeetingInviteComment(meetingId, comment) -> commentId. */
    private Reply addComment(Call call) throws PackException {
        Store.User user = call.login().user;
        long id = call.args().number(0);
        MeetingComment comment = RequestStructs.read(call.args(), 1, new MeetingComment());
        synchronized (agenda.lock) {
            Meeting meeting = meetings.get(id);
            Reply refused = check(meeting, user.cyUid);
            if (refused != null) {
                return refused;
            }
            return Reply.ok(new Fields().number(saveComment(meeting, comment, user).getCommentId()));
        }
    }

    /** getComments(meetingId, commentId, size) -> the comments older than commentId (0: newest), hasMore. */
    private Reply getComments(Call call) throws PackException {
        String uid = call.login().user.cyUid;
        long id = call.args().number(0);
        long from = call.args().number(1);
        int size = call.args().integer(2);
        ArrayList<MeetingComment> page = new ArrayList<>();
        boolean hasMore = false;
        synchronized (agenda.lock) {
            Meeting meeting = meetings.get(id);
            Reply refused = check(meeting, uid);
            if (refused != null) {
                return refused;
            }
            Map<Long, MeetingComment> older = from == 0 ? meeting.comments.descendingMap()
                    : meeting.comments.headMap(from, false).descendingMap();
            for (MeetingComment comment : older.values()) {
                if (size > 0 && page.size() == size) {
                    hasMore = true;
                    break;
                }
                page.add(RequestStructs.copy(comment, new MeetingComment()));
            }
        }
        return Reply.ok(new Fields().structList(page).bool(hasMore));
    }

    /** delComment(meetingId, commentId): by its writer. */
    private Reply delComment(Call call) throws PackException {
        String uid = call.login().user.cyUid;
        long id = call.args().number(0);
        long commentId = call.args().number(1);
        synchronized (agenda.lock) {
            Meeting meeting = meetings.get(id);
            Reply refused = check(meeting, uid);
            if (refused != null) {
                return refused;
            }
            MeetingComment comment = meeting.comments.get(commentId);
            if (comment == null) {
                return Reply.status(NO_RESOURCE);
            }
            if (!uid.equals(comment.getFromUser().getUid())) {
                return Reply.status(NOT_ALLOWED);
            }
            meeting.comments.remove(commentId);
        }
        return Reply.ok();
    }

    // ---- helpers (call with agenda.lock held)

    /** The meeting exists and the user is its creator or a member that hasn't deleted it. */
    private static Reply check(Meeting meeting, String uid) {
        if (meeting == null) {
            return Reply.status(NO_RESOURCE);
        }
        MeetingInviteMember member = meeting.member(uid);
        if (!meeting.isCreator(uid) && (member == null || member.getIsDelete())) {
            return Reply.status(NOT_ALLOWED);
        }
        return null;
    }

    /**
     * The detail with its members as the server keeps them: those of an earlier version keep
     * their answers, new ones start unread with the reminder on; the creator is not a member.
     */
    private static MeetingInviteDetail members(MeetingInviteDetail detail, Meeting earlier, String creator) {
        ArrayList<MeetingInviteMember> members = new ArrayList<>();
        Set<String> seen = new LinkedHashSet<>();
        for (MeetingInviteMember asked : detail.getMembers()) {
            if (asked.getUid().equals(creator) || !seen.add(asked.getUid())) {
                continue;
            }
            MeetingInviteMember kept = earlier == null ? null : earlier.member(asked.getUid());
            if (kept == null) {
                kept = new MeetingInviteMember();
                kept.setUid(asked.getUid());
                kept.setName(asked.getName());
                kept.setStatus(MEMBER_UNREAD);
                kept.setReply("");
                kept.setIsRemind(true);
            }
            members.add(kept);
        }
        detail.setMembers(members);
        detail.setCreateTime(0);
        detail.setPersonStatus(0);
        detail.setPersonRemind(false);
        detail.setSigns(0);
        detail.setComments(0);
        return detail;
    }

    private MeetingComment saveComment(Meeting meeting, MeetingComment comment, Store.User writer) {
        comment.setCommentId(agenda.nextId());
        comment.setFromUser(signMember(writer.cyUid, writer.name, 0));
        comment.setCommentTime(System.currentTimeMillis());
        meeting.comments.put(comment.getCommentId(), comment);
        return comment;
    }

    /** The meeting in the agenda of its creator and the members that haven't deleted it. */
    private void putAgenda(Meeting meeting, String actor) {
        MeetingInviteDetail detail = meeting.detail;
        List<String> viewers = new ArrayList<>();
        viewers.add(meeting.creator.getUid());
        for (MeetingInviteMember member : detail.getMembers()) {
            if (!member.getIsDelete()) {
                viewers.add(member.getUid());
            }
        }
        ContentDetail content = new ContentDetail();
        content.setBid(meeting.id);
        content.setWorkBentchType(AgendaState.TYPE_MEETING);
        content.setContentType(detail.getIsVoiceRemind() ? 1 : 0);
        content.setRemindTime(detail.getBeginTime() - detail.getRemindMin() * 60000L);
        content.setStartTime(detail.getBeginTime());
        content.setEndTime(detail.getEndTime());
        content.setTimeType(0);
        content.setTitle(detail.getContent());
        content.setFromUser(GSON.toJson(meeting.creator));
        content.setTeamJoiners("");
        content.setExtra(detail.getAddress());
        agenda.put(AgendaState.TYPE_MEETING, meeting.id, content, false, viewers, actor);
        for (MeetingInviteMember member : detail.getMembers()) {
            if (member.getStatus() == MEMBER_REFUSED) {
                agenda.cancel(AgendaState.TYPE_MEETING, meeting.id, member.getUid(), AgendaState.REFUSED);
            }
        }
    }

    private static MeetingSignMember signMember(String uid, String name, long signTime) {
        MeetingSignMember member = new MeetingSignMember();
        member.setUid(uid);
        member.setName(name);
        member.setSignTime(signTime);
        return member;
    }

    private static String nameOf(Store store, String uid) {
        Store.User user = store.userByCyUid(uid);
        return user == null ? "" : user.name;
    }
}

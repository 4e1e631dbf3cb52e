package com.belrebex.stubserver.facility;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.protocol.phonemeeting.CallUser;
import com.belrebex.protocol.phonemeeting.UserMeetingStatus;
import com.belrebex.stubserver.Args;
import com.belrebex.stubserver.Call;
import com.belrebex.stubserver.Facility;
import com.belrebex.stubserver.Fields;
import com.belrebex.stubserver.Reply;
import com.belrebex.stubserver.Store;
import com.belrebex.stubserver.StubServer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Server replacement for the "PhoneMeeting" facility: conference calls and one-to-one business
 * calls. There are no phones to ring, so every party dialled is connected at once (connect status
 * 2, pushed a moment after the reply that names the conference; 1 once removed, 0 when the call
 * ends); the host has role 2. A party is named by its uid when
 * it has one, else by its number or name. Each change of a conference is pushed to its parties'
 * connections as PhoneMeeting.notifyUserStatus(statuses, 1, meetingId), its end with code 0; a
 * business call's end reaches the other party as businessCallHangUpCallback(callId); when a call
 * ends each party with an account gets a call record (UserCallRecordFacility).
 * Refusals (ErrorCodeUtil.handleMeetingError): 901 more than 30 parties, 903 no such call,
 * 904 no such party, 905 only the host may do that, 906 / 907 a uid that is no colleague,
 * 908 the business call has ended, 912 the conference has ended; 701 no parties or no number,
 * 1004 another organisation.
 */
public class PhoneMeetingFacility extends Facility {

    static final int TOO_MANY = 901;
    static final int NO_MEETING = 903;
    static final int NO_PARTY = 904;
    static final int NOT_HOST = 905;
    static final int BUSINESS_NOT_COLLEAGUE = 906;
    static final int MEETING_NOT_COLLEAGUE = 907;
    static final int CALL_CLOSED = 908;
    static final int MEETING_CLOSED = 912;
    static final int PARAM_ERROR = 701;
    static final int NOT_ALLOWED = 1004;
    static final int MAX_PARTIES = 30;
    static final int CONNECTED = 2;
    static final int LEFT = 1;
    static final int ENDED = 0;
    static final int HOST = 2;
    static final int APP_CODE = 1;
    static final long ANSWER_MS = 300;

    private static final class Party {
        String uid;
        String name;
        String mobile;
        int connectStatus = CONNECTED;
        int role;
        boolean forbidden;
    }

    private static final class Meeting {
        String id;
        String creatorUid;
        boolean business;
        boolean closed;
        long start;
        final List<Party> parties = new ArrayList<>();
    }

    private final UserCallRecordFacility records;
    private final Map<String, Meeting> meetings = new LinkedHashMap<>();
    private long nextId = 1;

    public PhoneMeetingFacility(UserCallRecordFacility records) {
        super("PhoneMeeting");
        this.records = records;
        onLoggedIn("createMeeting", this::createMeeting);
        onLoggedIn("closeMeeting", this::closeMeeting);
        onLoggedIn("addPeople", this::addPeople);
        onLoggedIn("delPeople", this::delPeople);
        onLoggedIn("mute", call -> mute(call, true));
        onLoggedIn("cancelMute", call -> mute(call, false));
        onLoggedIn("setUserRole", this::setUserRole);
        onLoggedIn("getMeeetingStatus", this::getMeeetingStatus);
        onLoggedIn("newBusinessCall", this::newBusinessCall);
        onLoggedIn("finishBusinessCall", this::finishBusinessCall);
    }

    // ---- used by OrderPhoneMeetingFacility

    /** Starts a conference of host and members; returns its id. */
    public String start(StubServer server, CallUser host, List<CallUser> members) {
        Meeting meeting;
        synchronized (this) {
            meeting = newMeeting(host.getUid(), false);
            party(meeting, host).role = HOST;
            for (CallUser member : members) {
                party(meeting, member);
            }
        }
        // The phones answer a moment after the call is placed: the caller has the meeting's id by
        // then, and takes the statuses for its own meeting.
        Meeting placed = meeting;
        Thread answer = new Thread(() -> {
            try {
                Thread.sleep(ANSWER_MS);
            } catch (InterruptedException e) {
                return;
            }
            pushStatus(server, placed);
        }, "phone-answer");
        answer.setDaemon(true);
        answer.start();
        return meeting.id;
    }

    /** Dials user into the open conference; false when it has ended or doesn't exist. */
    public boolean join(StubServer server, String meetingId, CallUser user) {
        Meeting meeting;
        synchronized (this) {
            meeting = meetings.get(meetingId);
            if (meeting == null || meeting.closed) {
                return false;
            }
            Party party = find(meeting, user.getUid(), user.getMobile());
            if (party == null) {
                party(meeting, user);
            } else {
                party.connectStatus = CONNECTED;
            }
        }
        pushStatus(server, meeting);
        return true;
    }

    public synchronized boolean isOpen(String meetingId) {
        Meeting meeting = meetings.get(meetingId);
        return meeting != null && !meeting.closed;
    }

    // ---- state

    private Meeting newMeeting(String creatorUid, boolean business) {
        Meeting meeting = new Meeting();
        meeting.id = (business ? "bc-" : "pm-") + nextId++;
        meeting.creatorUid = creatorUid;
        meeting.business = business;
        meeting.start = System.currentTimeMillis();
        meetings.put(meeting.id, meeting);
        return meeting;
    }

    private static Party party(Meeting meeting, CallUser user) {
        Party party = new Party();
        party.uid = user.getUid();
        party.name = user.getUsername();
        party.mobile = user.getMobile();
        meeting.parties.add(party);
        return party;
    }

    /** The party with the uid, or else one whose number or name is among names. */
    private static Party find(Meeting meeting, String uid, String... names) {
        for (Party party : meeting.parties) {
            if (uid != null && !uid.isEmpty() ? uid.equals(party.uid) : matches(party, names)) {
                return party;
            }
        }
        return null;
    }

    private static boolean matches(Party party, String... names) {
        for (String name : names) {
            if (name != null && !name.isEmpty() && (name.equals(party.mobile) || name.equals(party.name))) {
                return true;
            }
        }
        return false;
    }

    private static boolean isHost(Meeting meeting, String cyUid) {
        if (cyUid.equals(meeting.creatorUid)) {
            return true;
        }
        Party party = find(meeting, cyUid);
        return party != null && party.role == HOST;
    }

    private static String colleagueCheck(Store store, List<CallUser> users) {
        for (CallUser user : users) {
            if (user.getMobile().isEmpty()) {
                return "number";
            }
            if (!user.getUid().isEmpty() && store.userByCyUid(user.getUid()) == null) {
                return "colleague";
            }
        }
        return null;
    }

    private static List<CallUser> callUsers(List<Object> items) throws PackException {
        List<CallUser> users = new ArrayList<>();
        for (Object item : items) {
            users.add(UserCallRecordFacility.callUser((Args) item));
        }
        return users;
    }

    private static long connected(Meeting meeting) {
        return meeting.parties.stream().filter(p -> p.connectStatus == CONNECTED).count();
    }

    private void pushStatus(StubServer server, Meeting meeting) {
        ArrayList<UserMeetingStatus> statuses = new ArrayList<>();
        List<String> uids = new ArrayList<>();
        synchronized (this) {
            for (Party party : meeting.parties) {
                UserMeetingStatus status = new UserMeetingStatus();
                status.setUid(party.uid);
                status.setConnectStatus(party.connectStatus);
                status.setRole(party.role);
                status.setIsForbidden(party.forbidden);
                statuses.add(status);
                if (!party.uid.isEmpty()) {
                    uids.add(party.uid);
                }
            }
        }
        byte[] body = new Fields().structList(statuses).number(meeting.closed ? 0 : 1).string(meeting.id).toBytes();
        for (String uid : uids) {
            server.push(uid, "PhoneMeeting", "notifyUserStatus", body);
        }
    }

    /** Ends the call: every party leaves, the parties are told and get a call record. */
    private void end(StubServer server, Meeting meeting, String endedBy) {
        List<CallUser> members = new ArrayList<>();
        synchronized (this) {
            meeting.closed = true;
            for (Party party : meeting.parties) {
                party.connectStatus = ENDED;
                CallUser user = new CallUser();
                user.setUid(party.uid);
                user.setUsername(party.name);
                user.setMobile(party.mobile);
                members.add(user);
            }
        }
        int seconds = (int) ((System.currentTimeMillis() - meeting.start) / 1000);
        if (meeting.business) {
            for (Party party : meeting.parties) {
                if (!party.uid.isEmpty() && !party.uid.equals(endedBy)) {
                    server.push(party.uid, "PhoneMeeting", "businessCallHangUpCallback",
                            new Fields().string(meeting.id).toBytes());
                }
            }
        } else {
            pushStatus(server, meeting);
        }
        for (Party party : meeting.parties) {
            if (!party.uid.isEmpty() && server.store().userByCyUid(party.uid) != null) {
                records.add(server, party.uid, APP_CODE, meeting.id, meeting.creatorUid,
                        meeting.business ? UserCallRecordFacility.TYPE_BUSINESS : UserCallRecordFacility.TYPE_GROUP,
                        meeting.start, seconds, members);
            }
        }
    }

    // ---- calls

    /**
     * createMeeting(orgId, host, members, serverType, meetingType): the conference's id and the
     * numbers dialled ("tel:<number>").
     */
    private Reply createMeeting(Call call) throws PackException {
        long orgId = call.args().number(0);
        CallUser host = UserCallRecordFacility.callUser(call.args().struct(1));
        List<CallUser> members = callUsers(call.args().list(2));
        Fields empty = new Fields().string("").stringList(new ArrayList<>());
        if (orgId != call.store().org.id) {
            return Reply.status(NOT_ALLOWED, empty);
        }
        if (members.isEmpty()) {
            return Reply.status(PARAM_ERROR, empty);
        }
        if (members.size() + 1 > MAX_PARTIES) {
            return Reply.status(TOO_MANY, empty);
        }
        String check = colleagueCheck(call.store(), members);
        if (check != null) {
            return Reply.status("number".equals(check) ? PARAM_ERROR : MEETING_NOT_COLLEAGUE, empty);
        }
        host.setUid(call.login().user.cyUid);
        if (host.getMobile().isEmpty()) {
            host.setMobile(call.login().user.mobile);
        }
        String id = start(call.server(), host, members);
        List<String> dialled = new ArrayList<>();
        for (CallUser member : members) {
            dialled.add("tel:" + member.getMobile());
        }
        return Reply.ok(new Fields().string(id).stringList(dialled));
    }

    /** Looks up an open conference the caller hosts; a refusal status, or 0. */
    private int hosted(Call call, long orgId, Meeting meeting) {
        if (orgId != call.store().org.id) {
            return NOT_ALLOWED;
        }
        if (meeting == null || meeting.business) {
            return NO_MEETING;
        }
        if (meeting.closed) {
            return MEETING_CLOSED;
        }
        return isHost(meeting, call.login().user.cyUid) ? 0 : NOT_HOST;
    }

    /** closeMeeting(orgId, meetingId): the host ends the conference. */
    private Reply closeMeeting(Call call) throws PackException {
        Meeting meeting;
        synchronized (this) {
            meeting = meetings.get(call.args().string(1));
            int refusal = hosted(call, call.args().number(0), meeting);
            if (refusal != 0) {
                return Reply.status(refusal);
            }
        }
        end(call.server(), meeting, call.login().user.cyUid);
        return Reply.ok();
    }

    /**
     * addPeople(orgId, meetingId, members): dials them in; the numbers that could not be. The app
     * names them by number alone: one that is a colleague's is known by the colleague's uid.
     */
    private Reply addPeople(Call call) throws PackException {
        List<CallUser> members = callUsers(call.args().list(2));
        ArrayList<String> fails = new ArrayList<>();
        Meeting meeting;
        synchronized (this) {
            meeting = meetings.get(call.args().string(1));
            int refusal = hosted(call, call.args().number(0), meeting);
            if (refusal == 0 && meeting.parties.size() + members.size() > MAX_PARTIES) {
                refusal = TOO_MANY;
            }
            if (refusal != 0) {
                return Reply.status(refusal, new Fields().stringList(fails));
            }
            for (CallUser member : members) {
                Store.User user = member.getUid().isEmpty() ? call.store().userByMobile(member.getMobile()) : null;
                if (user != null && user.membership(call.store().org.id) != null) {
                    member.setUid(user.cyUid);
                }
                Party party = find(meeting, member.getUid(), member.getMobile());
                if (member.getMobile().isEmpty()
                        || !member.getUid().isEmpty() && call.store().userByCyUid(member.getUid()) == null
                        || party != null && party.connectStatus == CONNECTED) {
                    fails.add(member.getMobile());
                } else if (party != null) {
                    party.connectStatus = CONNECTED;
                } else {
                    party(meeting, member);
                }
            }
        }
        pushStatus(call.server(), meeting);
        return Reply.ok(new Fields().stringList(fails));
    }

    /** delPeople(orgId, meetingId, name, mobile): the host hangs a party up. */
    private Reply delPeople(Call call) throws PackException {
        Meeting meeting;
        synchronized (this) {
            meeting = meetings.get(call.args().string(1));
            int refusal = hosted(call, call.args().number(0), meeting);
            if (refusal != 0) {
                return Reply.status(refusal);
            }
            Party party = find(meeting, null, call.args().string(3), call.args().string(2));
            if (party == null || party.connectStatus != CONNECTED) {
                return Reply.status(NO_PARTY);
            }
            party.connectStatus = LEFT;
        }
        pushStatus(call.server(), meeting);
        return Reply.ok();
    }

    /** mute / cancelMute(orgId, meetingId, names, uids): the parties not found. */
    private Reply mute(Call call, boolean mute) throws PackException {
        List<Object> names = call.args().list(2);
        List<Object> uids = call.args().list(3);
        ArrayList<String> fails = new ArrayList<>();
        Meeting meeting;
        synchronized (this) {
            meeting = meetings.get(call.args().string(1));
            int refusal = hosted(call, call.args().number(0), meeting);
            if (refusal != 0) {
                return Reply.status(refusal, new Fields().stringList(fails));
            }
            for (int i = 0; i < Math.max(names.size(), uids.size()); i++) {
                String name = i < names.size() ? text(names.get(i)) : "";
                String uid = i < uids.size() ? text(uids.get(i)) : "";
                Party party = find(meeting, uid, name);
                if (party == null) {
                    fails.add(uid.isEmpty() ? name : uid);
                } else {
                    party.forbidden = mute;
                }
            }
        }
        pushStatus(call.server(), meeting);
        return Reply.ok(new Fields().stringList(fails));
    }

    private static String text(Object value) {
        return new String((byte[]) value, java.nio.charset.StandardCharsets.UTF_8);
    }

    /** setUserRole(orgId, meetingId, name, role, uid): role 2 makes the party the host. */
    private Reply setUserRole(Call call) throws PackException {
        int role = call.args().integer(3);
        Meeting meeting;
        synchronized (this) {
            meeting = meetings.get(call.args().string(1));
            int refusal = hosted(call, call.args().number(0), meeting);
            if (refusal == 0 && (role < 0 || role > HOST)) {
                refusal = PARAM_ERROR;
            }
            if (refusal != 0) {
                return Reply.status(refusal);
            }
            Party party = find(meeting, call.args().string(4), call.args().string(2));
            if (party == null) {
                return Reply.status(NO_PARTY);
            }
            if (role == HOST) {
                for (Party other : meeting.parties) {
                    if (other.role == HOST) {
                        other.role = 0;
                    }
                }
            }
            party.role = role;
        }
        pushStatus(call.server(), meeting);
        return Reply.ok();
    }

    /** getMeeetingStatus(meetingId): how many parties are connected (0 once it has ended). */
    private synchronized Reply getMeeetingStatus(Call call) throws PackException {
        Meeting meeting = meetings.get(call.args().string(0));
        if (meeting == null) {
            return Reply.status(NO_MEETING, new Fields().number(0));
        }
        return Reply.ok(new Fields().number(connected(meeting)));
    }

    /** newBusinessCall(orgId, host, guest, serverType): the call's id, which ends it later. */
    private Reply newBusinessCall(Call call) throws PackException {
        long orgId = call.args().number(0);
        CallUser guest = UserCallRecordFacility.callUser(call.args().struct(2));
        if (orgId != call.store().org.id) {
            return Reply.status(NOT_ALLOWED, new Fields().string(""));
        }
        String check = colleagueCheck(call.store(), java.util.Collections.singletonList(guest));
        if (check != null) {
            return Reply.status("number".equals(check) ? PARAM_ERROR : BUSINESS_NOT_COLLEAGUE, new Fields().string(""));
        }
        CallUser host = UserCallRecordFacility.callUser(call.args().struct(1));
        host.setUid(call.login().user.cyUid);
        if (host.getMobile().isEmpty()) {
            host.setMobile(call.login().user.mobile);
        }
        Meeting meeting;
        synchronized (this) {
            meeting = newMeeting(host.getUid(), true);
            party(meeting, host).role = HOST;
            party(meeting, guest);
        }
        return Reply.ok(new Fields().string(meeting.id));
    }

    /** finishBusinessCall(orgId, callId, userType): either party hangs up. */
    private Reply finishBusinessCall(Call call) throws PackException {
        Meeting meeting;
        synchronized (this) {
            meeting = meetings.get(call.args().string(1));
            if (call.args().number(0) != call.store().org.id) {
                return Reply.status(NOT_ALLOWED);
            }
            if (meeting == null || !meeting.business) {
                return Reply.status(NO_MEETING);
            }
            if (meeting.closed) {
                return Reply.status(CALL_CLOSED);
            }
            if (find(meeting, call.login().user.cyUid) == null) {
                return Reply.status(NO_PARTY);
            }
        }
        end(call.server(), meeting, call.login().user.cyUid);
        return Reply.ok();
    }
}

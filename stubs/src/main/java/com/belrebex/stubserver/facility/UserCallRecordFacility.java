package com.belrebex.stubserver.facility;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.protocol.phonemeeting.CallUser;
import com.belrebex.protocol.usercallrecord.UserCallRecord;
import com.belrebex.stubserver.Args;
import com.belrebex.stubserver.Call;
import com.belrebex.stubserver.Facility;
import com.belrebex.stubserver.Fields;
import com.belrebex.stubserver.Reply;
import com.belrebex.stubserver.StubServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Server replacement for the "UserCallRecord" facility: each user's call records (type 2 group
 * call and 3 business call, written by PhoneMeetingFacility when a call ends; type 4 a plain call
 * that the app reports), synced from a seqId on, with the deletions since a version. After a
 * change the user's connections get PhoneMeeting.notifyUserUpdateRecord(meetingId, seqId).
 * 701 refuses a reported record that isn't a plain call with parties and a duration.
 */
public class UserCallRecordFacility extends Facility {

    static final int PARAM_ERROR = 701;
    static final int TYPE_GROUP = 2;
    static final int TYPE_BUSINESS = 3;
    static final int TYPE_NORMAL = 4;
    static final int MOST_CONTACTS = 10;

    private static final class Record {
        long seqId;
        int appCode;
        String meetingId;
        String promoterUid;
        int type;
        long date;
        int duration;
        List<CallUser> members;
    }

    /** cyUid -> records, oldest first. */
    private final Map<String, List<Record>> records = new HashMap<>();
    /** cyUid -> deleted seqId -> the version its deletion made. */
    private final Map<String, Map<Long, Integer>> deletions = new HashMap<>();
    private final Map<String, Integer> versions = new HashMap<>();
    private long nextSeqId = 1;

    public UserCallRecordFacility() {
        super("UserCallRecord");
        onLoggedIn("addNormalCallRecord", this::addNormalCallRecord);
        onLoggedIn("getLastestRecord", this::getLastestRecord);
        onLoggedIn("getLastestMostContacts", this::getLastestMostContacts);
        onLoggedIn("delUserCallRecord", this::delUserCallRecord);
    }

    /** Adds a record for cyUid and tells the user's connections; returns its seqId. */
    public long add(StubServer server, String cyUid, int appCode, String meetingId, String promoterUid, int type,
                    long date, int duration, List<CallUser> members) {
        Record record = new Record();
        synchronized (this) {
            record.seqId = nextSeqId++;
            record.appCode = appCode;
            record.meetingId = meetingId.isEmpty() ? "call-" + record.seqId : meetingId;
            record.promoterUid = promoterUid;
            record.type = type;
            record.date = date;
            record.duration = duration;
            record.members = new ArrayList<>(members);
            records.computeIfAbsent(cyUid, k -> new ArrayList<>()).add(record);
        }
        server.push(cyUid, "PhoneMeeting", "notifyUserUpdateRecord",
                new Fields().string(record.meetingId).number(record.seqId).toBytes());
        return record.seqId;
    }

    static CallUser callUser(Args user) throws PackException {
        CallUser callUser = new CallUser();
        callUser.setUid(user.string(0));
        callUser.setUsername(user.string(1));
        callUser.setMobile(user.string(2));
        return callUser;
    }

    private static UserCallRecord struct(Record record) {
        UserCallRecord struct = new UserCallRecord();
        struct.setSeqId(record.seqId);
        struct.setMeetingId(record.meetingId);
        struct.setPromoterUid(record.promoterUid);
        struct.setType(record.type);
        struct.setDate(record.date);
        struct.setDuration(record.duration);
        struct.setMembers(new ArrayList<>(record.members));
        return struct;
    }

    /**
     * addNormalCallRecord(appCode, {seqId, meetingId, promoterUid, type, date, duration,
     * members}): a plain call the caller made; the server numbers it.
     */
    private Reply addNormalCallRecord(Call call) throws PackException {
        int appCode = call.args().integer(0);
        Args record = call.args().struct(1);
        List<Object> items = record.list(6);
        if (record.integer(3) != TYPE_NORMAL || record.integer(5) < 0 || items.isEmpty()) {
            return Reply.status(PARAM_ERROR);
        }
        List<CallUser> members = new ArrayList<>();
        for (Object item : items) {
            members.add(callUser((Args) item));
        }
        String me = call.login().user.cyUid;
        add(call.server(), me, appCode, record.string(1), me, TYPE_NORMAL, record.number(4), record.integer(5), members);
        return Reply.ok();
    }

    /**
     * getLastestRecord(seqId, count, appCode, isGroup, deleteVersion): up to count records after
     * seqId (newest first; only group calls when isGroup), whether more follow, the seqIds deleted
     * after deleteVersion and the current version.
     */
    private synchronized Reply getLastestRecord(Call call) throws PackException {
        long after = call.args().number(0);
        int count = call.args().integer(1);
        int appCode = call.args().integer(2);
        boolean isGroup = call.args().bool(3);
        int deleteVersion = call.args().integer(4);
        String me = call.login().user.cyUid;
        ArrayList<UserCallRecord> page = new ArrayList<>();
        boolean more = false;
        for (Record record : records.getOrDefault(me, new ArrayList<>())) {
            if (record.seqId > after && record.appCode == appCode && (!isGroup || record.type == TYPE_GROUP)) {
                if (page.size() < Math.max(count, 0)) {
                    page.add(0, struct(record));
                } else {
                    more = true;
                }
            }
        }
        ArrayList<Long> deleted = new ArrayList<>();
        for (Map.Entry<Long, Integer> deletion : deletions.getOrDefault(me, new HashMap<>()).entrySet()) {
            if (deletion.getValue() > deleteVersion) {
                deleted.add(deletion.getKey());
            }
        }
        return Reply.ok(new Fields().structList(page).bool(more).numberList(deleted)
                .number(versions.getOrDefault(me, 0)));
    }

    /** getLastestMostContacts(appCode): the parties the caller called most, most first. */
    private synchronized Reply getLastestMostContacts(Call call) throws PackException {
        int appCode = call.args().integer(0);
        String me = call.login().user.cyUid;
        Map<String, CallUser> contacts = new LinkedHashMap<>();
        final Map<String, Integer> counts = new HashMap<>();
        List<Record> mine = records.getOrDefault(me, new ArrayList<>());
        for (int i = mine.size() - 1; i >= 0; i--) {
            if (mine.get(i).appCode != appCode) {
                continue;
            }
            for (CallUser member : mine.get(i).members) {
                String key = member.getUid().isEmpty() ? member.getMobile() : member.getUid();
                if (key.isEmpty() || key.equals(me) || member.getMobile().equals(call.login().user.mobile)) {
                    continue;
                }
                contacts.putIfAbsent(key, member);
                counts.merge(key, 1, Integer::sum);
            }
        }
        List<String> keys = new ArrayList<>(contacts.keySet());
        keys.sort((a, b) -> counts.get(b) - counts.get(a));
        ArrayList<CallUser> most = new ArrayList<>();
        for (String key : keys.subList(0, Math.min(MOST_CONTACTS, keys.size()))) {
            most.add(contacts.get(key));
        }
        return Reply.ok(new Fields().structList(most));
    }

    /** delUserCallRecord(appCode, seqIds): the caller's records among them; the new version. */
    private Reply delUserCallRecord(Call call) throws PackException {
        int appCode = call.args().integer(0);
        List<Object> seqIds = call.args().list(1);
        String me = call.login().user.cyUid;
        Record first = null;
        int version;
        synchronized (this) {
            version = versions.getOrDefault(me, 0);
            for (Record record : new ArrayList<>(records.getOrDefault(me, new ArrayList<>()))) {
                if (record.appCode == appCode && seqIds.contains(record.seqId)) {
                    if (first == null) {
                        first = record;
                        version++;
                    }
                    records.get(me).remove(record);
                    deletions.computeIfAbsent(me, k -> new HashMap<>()).put(record.seqId, version);
                }
            }
            versions.put(me, version);
        }
        if (first != null) {
            call.server().push(me, "PhoneMeeting", "notifyUserUpdateRecord",
                    new Fields().string(first.meetingId).number(first.seqId).toBytes());
        }
        return Reply.ok(new Fields().number(version));
    }
}

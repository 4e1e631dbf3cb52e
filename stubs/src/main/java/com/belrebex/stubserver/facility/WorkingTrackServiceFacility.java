package com.belrebex.stubserver.facility;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.protocol.workingTrack.ContrailInfo;
import com.belrebex.protocol.workingTrack.ContrailInfoList;
import com.belrebex.stubserver.Args;
import com.belrebex.stubserver.Call;
import com.belrebex.stubserver.Facility;
import com.belrebex.stubserver.Fields;
import com.belrebex.stubserver.Reply;
import com.belrebex.stubserver.Store;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Server replacement for the "WorkingTrackService" facility (WorkingTrackServiceClient): the work
 * trail records that users upload (path, start and end points, distance in metres, the people it
 * is shared with), kept in memory. A record of the same user and start time as a stored one
 * replaces it. Lists are newest first, a page of pageSize started before lastTime (0 for the
 * first page). Statuses: 400 a record without a start time or with a negative distance, 403 a
 * record or list of another user or organisation, 404 no such record.
 */
public class WorkingTrackServiceFacility extends Facility {

    static final int BAD_REQUEST = 400;
    static final int FORBIDDEN = 403;
    static final int NOT_FOUND = 404;

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final Map<Long, ContrailInfo> records = new LinkedHashMap<>();
    private long nextId = 1;

    public WorkingTrackServiceFacility() {
        super("WorkingTrackService");
        onLoggedIn("trackUpload", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return trackUpload(call);
            }
        });
        onLoggedIn("trackDetails", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return trackDetails(call);
            }
        });
        onLoggedIn("findMyTrackList", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return findTrackList(call, false);
            }
        });
        onLoggedIn("findShareTrackList", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return findTrackList(call, true);
            }
        });
    }

    /** trackUpload(info): stores the caller's record and answers its id. */
    private synchronized Reply trackUpload(Call call) throws PackException {
        Args in = call.args().struct(0);
        Store.User user = call.login().user;
        if (in.number(1) != call.store().org.id || !in.string(2).equals(user.cyUid)) {
            return Reply.status(FORBIDDEN);
        }
        ContrailInfo info = new ContrailInfo();
        info.setRecordId(in.number(0));
        info.setOrgId(in.number(1));
        info.setUid(user.cyUid);
        info.setUserName(user.name);
        info.setStartTime(in.number(4));
        info.setEndTime(in.number(5));
        info.setStartPoint(in.string(6));
        info.setEndPoint(in.string(7));
        info.setRecordPath(in.string(8));
        info.setDistance(in.integer(9));
        info.setDate(in.string(10));
        info.setCloseType(in.integer(11));
        ArrayList<String> shareUids = new ArrayList<>();
        for (Object element : in.list(12)) {
            if (!(element instanceof byte[])) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            String uid = new String((byte[]) element, UTF8);
            if (call.store().userByCyUid(uid) != null && !uid.equals(user.cyUid) && !shareUids.contains(uid)) {
                shareUids.add(uid);
            }
        }
        info.setShareUids(shareUids);
        info.setContrailTag(in.string(13));
        if (info.getStartTime() <= 0 || info.getDistance() < 0) {
            return Reply.status(BAD_REQUEST);
        }
        if (info.getRecordId() != 0) {
            ContrailInfo stored = records.get(info.getRecordId());
            if (stored == null) {
                return Reply.status(NOT_FOUND);
            }
            if (!stored.getUid().equals(user.cyUid)) {
                return Reply.status(FORBIDDEN);
            }
        } else {
            for (ContrailInfo stored : records.values()) {
                if (stored.getUid().equals(user.cyUid) && stored.getStartTime() == info.getStartTime()) {
                    info.setRecordId(stored.getRecordId());
                }
            }
            if (info.getRecordId() == 0) {
                info.setRecordId(nextId++);
            }
        }
        records.put(info.getRecordId(), info);
        return Reply.ok(new Fields().number(info.getRecordId()));
    }

    /** trackDetails(recordId): a record, for its owner or one it is shared with. */
    private synchronized Reply trackDetails(Call call) throws PackException {
        ContrailInfo info = records.get(call.args().number(0));
        String uid = call.login().user.cyUid;
        if (info == null) {
            return Reply.status(NOT_FOUND);
        }
        if (!info.getUid().equals(uid) && !info.getShareUids().contains(uid)) {
            return Reply.status(FORBIDDEN);
        }
        return Reply.ok(new Fields().struct(info));
    }

    /**
     * findMyTrackList / findShareTrackList(param): param is orgId, uid (the caller), pageSize and
     * lastTime; the caller's own records, or those shared with the caller.
     */
    private synchronized Reply findTrackList(Call call, boolean shared) throws PackException {
        Args param = call.args().struct(0);
        String uid = call.login().user.cyUid;
        if (param.number(0) != call.store().org.id || !param.string(1).equals(uid)) {
            return Reply.status(FORBIDDEN);
        }
        int pageSize = Math.max(0, param.integer(2));
        long lastTime = param.number(3);
        List<ContrailInfo> found = new ArrayList<>();
        for (ContrailInfo info : records.values()) {
            boolean mine = shared ? info.getShareUids().contains(uid) : info.getUid().equals(uid);
            if (mine && (lastTime <= 0 || info.getStartTime() < lastTime)) {
                found.add(info);
            }
        }
        Collections.sort(found, new Comparator<ContrailInfo>() {
            @Override
            public int compare(ContrailInfo a, ContrailInfo b) {
                return Long.compare(b.getStartTime(), a.getStartTime());
            }
        });
        ContrailInfoList list = new ContrailInfoList();
        list.setHasMore(found.size() > pageSize);
        list.setInfos(new ArrayList<>(found.subList(0, Math.min(pageSize, found.size()))));
        return Reply.ok(new Fields().struct(list));
    }
}

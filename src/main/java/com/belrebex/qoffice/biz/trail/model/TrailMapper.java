/*
 * Holds no state beyond constant Gson types, so the single INSTANCE serves every caller. Records
 * move from entity to TrailRecord and back, and from entity to ContrailInfo for upload. Records
 * also come from ContrailInfo into TrailRecord, or into a lighter received record for the shared
 * list. Lists are grouped into header and record rows by comparing each record's start-date text
 * with the previous one. Distance is kept locally as a float scaled by 1000 on the way out and
 * divided back on the way in.
 */
package com.belrebex.qoffice.biz.trail.model;

import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.db.entity.TrailRecordEntity;
import com.belrebex.core.util.UserSession;
import com.belrebex.protocol.workingTrack.ContrailInfo;
import com.belrebex.protocol.workingTrack.ContrailInfoList;
import com.belrebex.qoffice.biz.trail.TrailLocationHelper;
import com.belrebex.router.ModuleRegistry;
import com.belrebex.router.ServiceContracts.OrgService;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Converts trail records between the database (TrailRecordEntity: points as "lat,lng,address"
 * text, lists as JSON), the server (ContrailInfo: the same text, the distance in whole metres) and
 * the screens (TrailRecord and the list rows, grouped under a header for each day).
 */
public class TrailMapper {
    public static final TrailMapper INSTANCE = new TrailMapper();

    /**
     * Type tokens let Gson rebuild the generic lists, share uids as strings and contrail tags as
     * TimedAddress, from their stored JSON.
     */
    private static final Type UIDS_TYPE = new TypeToken<List<String>>() {
    }.getType();
    private static final Type TAGS_TYPE = new TypeToken<List<TimedAddress>>() {
    }.getType();

    private TrailMapper() {
    }

    public TrailRecord dbToVo(TrailRecordEntity entity) {
        TrailRecord record = new TrailRecord();
        // A null entity id leaves the record at its default id; voToDb treats id 0 the same way
        // and leaves the entity's id unset.
        if (entity.getId() != null) {
            record.setId(entity.getId());
        }
        record.setRecordId(entity.getRecordId());
        record.setDate(entity.getDate());
        record.setStartTime(entity.getStartTime());
        record.setEndTime(entity.getEndTime());
        record.setCurrentTime(entity.getCurrentTime());
        // Points are stored as "lat,lng,address" text and the path as a joined list of such
        // points, parsed and joined by TrailLocationHelper.
        record.setStartPoint(TrailLocationHelper.parseLocation(entity.getStartPoint()));
        record.setEndPoint(TrailLocationHelper.parseLocation(entity.getEndPoint()));
        record.setCurrentPoint(TrailLocationHelper.parseLocation(entity.getCurrentPoint()));
        record.setPathPoints(TrailLocationHelper.parseLocations(entity.getRecordPath()));
        record.setDistance(entity.getDistance());
        // Null or empty JSON gives a null list, not an empty one.
        record.setShareUids(fromJson(entity.getShareUids(), UIDS_TYPE));
        record.setContrailTag(fromJson(entity.getContrailTag(), TAGS_TYPE));
        record.setCloseType(entity.getCloseType());
        return record;
    }

    public List<TrailRecord> dbsToVos(List<TrailRecordEntity> entities) {
        List<TrailRecord> records = new ArrayList<>();
        if (entities != null) {
            for (TrailRecordEntity entity : entities) {
                records.add(dbToVo(entity));
            }
        }
        return records;
    }

    /**
     * The entity is not stored here (TrailRepository.toEntity stores as it converts).
     */
    public TrailRecordEntity voToDb(TrailRecord record) {
        TrailRecordEntity entity = new TrailRecordEntity();
        if (record.getId() != 0) {
            entity.setId(record.getId());
        }
        entity.setRecordId(record.getRecordId());
        entity.setDate(record.getDate());
        entity.setStartTime(record.getStartTime());
        entity.setEndTime(record.getEndTime());
        entity.setCurrentTime(record.getCurrentTime());
        entity.setStartPoint(TrailLocationHelper.formatLocation(record.getStartPoint()));
        entity.setEndPoint(TrailLocationHelper.formatLocation(record.getEndPoint()));
        entity.setCurrentPoint(TrailLocationHelper.formatLocation(record.getCurrentPoint()));
        entity.setRecordPath(TrailLocationHelper.joinLocations(record.getPathPoints()));
        entity.setDistance(record.getDistance());
        entity.setShareUids(DensityUtil.serialize(record.getShareUids()));
        entity.setContrailTag(DensityUtil.serialize(record.getContrailTag()));
        entity.setCloseType(record.getCloseType());
        return entity;
    }

    public List<TrailRecordEntity> vosToDbs(List<TrailRecord> records) {
        List<TrailRecordEntity> entities = new ArrayList<>();
        if (records != null) {
            for (TrailRecord record : records) {
                entities.add(voToDb(record));
            }
        }
        return entities;
    }

    /**
     * The record goes to the server under the current organisation and user.
     */
    public ContrailInfo dbToAce(TrailRecordEntity entity) {
        ContrailInfo info = new ContrailInfo();
        info.setRecordId(entity.getRecordId());
        // The organisation, uid and name come from the session at call time, not from the entity.
        info.setOrgId(ModuleRegistry.getModule(OrgService.class).getCurrentOrgId());
        info.setUid(UserSession.getInstance().getUserId());
        info.setUserName(UserSession.getInstance().getMyName());
        info.setStartTime(entity.getStartTime());
        info.setEndTime(entity.getEndTime());
        info.setStartPoint(entity.getStartPoint());
        info.setEndPoint(entity.getEndPoint());
        info.setRecordPath(entity.getRecordPath());
        // Scaled and rounded to whole metres; for example, 2.3456 becomes 2346, and aceToVo reads
        // it back as 2.346, so parts below a metre are lost on a round trip.
        info.setDistance(Math.round(entity.getDistance() * 1000));
        info.setDate(TimeUtils.formatDate(entity.getDate()));
        info.setCloseType(entity.getCloseType());
        List<String> uids = fromJson(entity.getShareUids(), UIDS_TYPE);
        // Copied into a fresh list, and null becomes an empty list, so the server never receives
        // null share uids.
        info.setShareUids(uids != null ? new ArrayList<>(uids) : new ArrayList<String>());
        // Sent as the stored JSON text, unparsed.
        info.setContrailTag(entity.getContrailTag());
        return info;
    }

    /**
     * A record fetched from the server: it ends where it was last seen, and its date is the day it
     * started.
     */
    public TrailRecord aceToVo(ContrailInfo info) {
        TrailRecord record = new TrailRecord();
        record.setRecordId(info.getRecordId());
        record.setCreatorUid(info.getUid());
        // Set to the start of the day the record started on.
        record.setDate(TimeUtils.getDayStart(info.getStartTime()));
        record.setStartTime(info.getStartTime());
        record.setEndTime(info.getEndTime());
        record.setCurrentTime(info.getEndTime());
        record.setStartPoint(TrailLocationHelper.parseLocation(info.getStartPoint()));
        record.setEndPoint(TrailLocationHelper.parseLocation(info.getEndPoint()));
        record.setCurrentPoint(record.getEndPoint());
        record.setPathPoints(TrailLocationHelper.parseLocations(info.getRecordPath()));
        // Whole metres back to the local scale; 2346 gives 2.346.
        record.setDistance(info.getDistance() / 1000f);
        record.setCloseType(info.getCloseType());
        record.setShareUids(info.getShareUids());
        record.setContrailTag(fromJson(info.getContrailTag(), TAGS_TYPE));
        return record;
    }

    public TrailOriginalRdVo acesToOriginalVos(ContrailInfoList list) {
        List<TrailRecord> records = new ArrayList<>();
        if (list.getInfos() != null) {
            for (ContrailInfo info : list.getInfos()) {
                records.add(aceToVo(info));
            }
        }
        TrailOriginalRdVo vo = new TrailOriginalRdVo();
        vo.setTrailRecords(records);
        // Marks the last page when the server reports no more.
        vo.setEnd(!list.getHasMore());
        return vo;
    }

    /**
     * One page of the records shared with me, newest first as the server sends them, a date header
     * before the first record of each day.
     */
    public TrailReceivedRecordVo acesToVos(ContrailInfoList list) {
        List<ReceivedRecordListVo> rows = new ArrayList<>();
        // Ends as the start time of the page's last record, or 0 for an empty page.
        long lastTime = 0;
        String lastDate = null;
        if (list.getInfos() != null) {
            for (ContrailInfo info : list.getInfos()) {
                String date = TimeUtils.formatDate(info.getStartTime());
                // Each page starts with lastDate null, so its first record always gets a header.
                // Only consecutive records share a header: start dates A, A, B give header A, two
                // records, header B, one record.
                if (!date.equals(lastDate)) {
                    rows.add(new ReceivedRecordListVo(date));
                    lastDate = date;
                }
                rows.add(new ReceivedRecordListVo(aceToReceived(info)));
                lastTime = info.getStartTime();
            }
        }
        TrailReceivedRecordVo vo = new TrailReceivedRecordVo();
        vo.setReceivedRecords(rows);
        vo.setEnd(!list.getHasMore());
        vo.setLastTime(lastTime);
        return vo;
    }

    /**
     * A lighter row than aceToVo's TrailRecord: no path, current point, share list or tags.
     */
    private TrailReceivedRecord aceToReceived(ContrailInfo info) {
        TrailReceivedRecord record = new TrailReceivedRecord();
        record.setRecordId(info.getRecordId());
        record.setUid(info.getUid());
        record.setUserName(info.getUserName());
        record.setStartTime(info.getStartTime());
        record.setEndTime(info.getEndTime());
        record.setStartPoint(TrailLocationHelper.parseLocation(info.getStartPoint()));
        record.setEndPoint(TrailLocationHelper.parseLocation(info.getEndPoint()));
        record.setDistance(info.getDistance() / 1000f);
        record.setCloseType(info.getCloseType());
        return record;
    }

    /**
     * The rows of my record list, in the order given, a date header before the first record of
     * each day.
     */
    public List<RecordListVo> trailRecordsToListVo(List<TrailRecord> records) {
        List<RecordListVo> rows = new ArrayList<>();
        String lastDate = null;
        if (records != null) {
            for (TrailRecord record : records) {
                // Headers follow the start time's date text, so records in the given order on
                // dates A, B, A produce three headers.
                String date = TimeUtils.formatDate(record.getStartTime());
                if (!date.equals(lastDate)) {
                    rows.add(new RecordListVo(date));
                    lastDate = date;
                }
                rows.add(new RecordListVo(record));
            }
        }
        return rows;
    }

    private static <T> T fromJson(String json, Type type) {
        // A null or empty string gives null; any other text is handed to DensityUtil.fromJson with
        // the given type.
        return json == null || json.isEmpty() ? null : DensityUtil.<T>fromJson(json, type);
    }
}

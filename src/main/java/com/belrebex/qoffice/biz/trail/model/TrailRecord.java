/*
 * Holds one trail as it is recorded and stored: local and server ids, creator, times, start, end
 * and current locations, the path point list, timed address tags, the uids it is shared with,
 * distance and close type. Points are appended one at a time through add, to the same list
 * getPathPoints returns, and setPathPoints never leaves that list null. Equality and hashing
 * depend only on startTime, so lists and sets treat two records started at the same moment as one,
 * whatever their ids or points.
 */
package com.belrebex.qoffice.biz.trail.model;

import com.amap.api.location.AMapLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * One work trail: its points, the half-hourly marks and the distance in km. id is the local
 * (database) id, 0 until stored; recordId is the server's id, 0 until uploaded. Two records are the
 * same trail when they started at the same time.
 */
public class TrailRecord {
    private long id;
    private long recordId;
    private String creatorUid;
    private long date;
    private long startTime;
    private long endTime;
    /**
     * currentTime and currentPoint are kept apart from endTime and endPoint; nothing in this class
     * fills one pair from the other.
     */
    private long currentTime;
    private AMapLocation startPoint;
    private AMapLocation endPoint;
    private AMapLocation currentPoint;
    /**
     * Starts as an empty list, so add works on a fresh record without any setter call.
     */
    private List<AMapLocation> pathPoints = new ArrayList<>();
    private List<TimedAddress> contrailTag;
    private List<String> shareUids;
    private float distance;
    private int closeType;

    /**
     * Appends to whatever list pathPoints refers to now; after setPathPoints that is the caller's
     * own list, so the caller sees the new point too.
     */
    public void add(AMapLocation location) {
        pathPoints.add(location);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getRecordId() {
        return recordId;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public String getCreatorUid() {
        return creatorUid;
    }

    public void setCreatorUid(String creatorUid) {
        this.creatorUid = creatorUid;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public AMapLocation getStartPoint() {
        return startPoint;
    }

    public void setStartPoint(AMapLocation startPoint) {
        this.startPoint = startPoint;
    }

    public AMapLocation getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(AMapLocation endPoint) {
        this.endPoint = endPoint;
    }

    public AMapLocation getCurrentPoint() {
        return currentPoint;
    }

    public void setCurrentPoint(AMapLocation currentPoint) {
        this.currentPoint = currentPoint;
    }

    public List<AMapLocation> getPathPoints() {
        return pathPoints;
    }

    public void setPathPoints(List<AMapLocation> pathPoints) {
        // A null argument is replaced with a new empty list, so getPathPoints and add never meet
        // null; a non-null list is stored as given, not copied.
        this.pathPoints = pathPoints != null ? pathPoints : new ArrayList<AMapLocation>();
    }

    public List<TimedAddress> getContrailTag() {
        return contrailTag;
    }

    public void setContrailTag(List<TimedAddress> contrailTag) {
        this.contrailTag = contrailTag;
    }

    public List<String> getShareUids() {
        return shareUids;
    }

    public void setShareUids(List<String> shareUids) {
        this.shareUids = shareUids;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public int getCloseType() {
        return closeType;
    }

    public void setCloseType(int closeType) {
        this.closeType = closeType;
    }

    @Override
    public boolean equals(Object o) {
        // Only startTime is compared: a record with id 5 and one with id 0, both started at 1000,
        // are equal. Null or any other type gives false.
        return o instanceof TrailRecord && ((TrailRecord) o).startTime == startTime;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit startTime into 32 bits by XOR of its high and low halves, matching
        // equals so equal records share a hash. E.g. startTime 2^32 + 1: (2^32 + 1) ^ 1 = 2^32,
        // which casts to int 0.
        return (int) (startTime ^ (startTime >>> 32));
    }
}

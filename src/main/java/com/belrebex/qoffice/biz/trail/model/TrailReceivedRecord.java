/*
 * Plain data holder for a shared trail record as the server lists it: the record's server id, a
 * user id and name, start and end times, start and end locations, the distance and a closing type.
 * Every field is filled through its setter after construction and nothing is checked or derived,
 * so unset numbers stay 0 and unset references null.
 */
package com.belrebex.qoffice.biz.trail.model;

import com.amap.api.location.AMapLocation;

/**
 * A trail record someone shared with me, as the server lists it; distance is in km.
 */
public class TrailReceivedRecord {
    /**
     * Server id of the record; stays 0 until a setter call fills it.
     */
    private long recordId;
    private String uid;
    private String userName;
    private long startTime;
    private long endTime;
    /**
     * Only the two endpoints are carried here; unlike TrailRecord there is no list of path points.
     */
    private AMapLocation startPoint;
    private AMapLocation endPoint;
    private float distance;
    private int closeType;

    public long getRecordId() {
        return recordId;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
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
}

/*
 * Carries one track record's data as fifteen plain fields, each with a getter and a setter, and
 * has no logic, so every value reads back as stored. The empty constructor leaves id and the
 * string fields null, recordId and the times at 0, distance at 0.0f, and the two int codes at 0.
 */
package com.belrebex.core.db.entity;

/**
 * A trail (track) record. recordId is 0 until the server has taken the record; the points and the
 * path hold formatted locations.
 */
public class TrailRecordEntity {

    /**
     * Boxed and separate from recordId: id can be null while the primitive recordId cannot, and
     * the two identifiers are set independently.
     */
    private Long id;
    private long recordId;
    /**
     * date, startTime, endTime and currentTime are independent longs. Nothing here keeps them in
     * order, or updates currentTime or distance when a point changes.
     */
    private long date;
    private long startTime;
    private long endTime;
    private long currentTime;
    private String startPoint;
    private String endPoint;
    private String currentPoint;
    /**
     * A float, so it keeps about seven significant digits; a large accumulated distance loses
     * precision in its lowest digits.
     */
    private float distance;
    private String recordPath;
    private String shareUids;
    private String contrailTag;
    private int closeType;
    private int status;

    public TrailRecordEntity() {
    }

    /**
     * Sets each field from the same-named argument. The four adjacent time longs, and the run of
     * strings from startPoint to contrailTag, can be transposed without a compile error.
     */
    public TrailRecordEntity(Long id, long recordId, long date, long startTime, long endTime, long currentTime, String startPoint, String endPoint, String currentPoint, float distance, String recordPath, String shareUids, String contrailTag, int closeType, int status) {
        this.id = id;
        this.recordId = recordId;
        this.date = date;
        this.startTime = startTime;
        this.endTime = endTime;
        this.currentTime = currentTime;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.currentPoint = currentPoint;
        this.distance = distance;
        this.recordPath = recordPath;
        this.shareUids = shareUids;
        this.contrailTag = contrailTag;
        this.closeType = closeType;
        this.status = status;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getRecordId() {
        return recordId;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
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

    public String getStartPoint() {
        return startPoint;
    }

    public void setStartPoint(String startPoint) {
        this.startPoint = startPoint;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    public String getCurrentPoint() {
        return currentPoint;
    }

    public void setCurrentPoint(String currentPoint) {
        this.currentPoint = currentPoint;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    /**
     * Returns the stored path text unchanged; no splitting into points happens here.
     */
    public String getRecordPath() {
        return recordPath;
    }

    public void setRecordPath(String recordPath) {
        this.recordPath = recordPath;
    }

    public String getShareUids() {
        return shareUids;
    }

    public void setShareUids(String shareUids) {
        this.shareUids = shareUids;
    }

    public String getContrailTag() {
        return contrailTag;
    }

    public void setContrailTag(String contrailTag) {
        this.contrailTag = contrailTag;
    }

    public int getCloseType() {
        return closeType;
    }

    public void setCloseType(int closeType) {
        this.closeType = closeType;
    }

    /**
     * closeType and status are plain ints, read and written as given, with no range check.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}

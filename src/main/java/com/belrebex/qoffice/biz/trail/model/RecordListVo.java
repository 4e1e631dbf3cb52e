/*
 * Wraps either a date string or a trail record as one list row, fixed at construction, with the
 * view type equal to the kind.
 */
package com.belrebex.qoffice.biz.trail.model;

/**
 * A row of my record list: a date header (type 0, dateDes) or a record (type 1).
 */
public class RecordListVo implements LoadMoreData {
    /**
     * ReceivedRecordListVo uses these same two values, so both row kinds share view types in
     * LoadMoreAdapter lists.
     */
    public static final int TYPE_DATE = 0;
    public static final int TYPE_RECORD = 1;

    private final int type;
    private final String dateDes;
    private final TrailRecord trailRecord;

    public RecordListVo(String dateDes) {
        this.type = TYPE_DATE;
        this.dateDes = dateDes;
        this.trailRecord = null;
    }

    public RecordListVo(TrailRecord trailRecord) {
        this.type = TYPE_RECORD;
        this.dateDes = null;
        this.trailRecord = trailRecord;
    }

    public int getType() {
        return type;
    }

    @Override
    public int getViewType() {
        return type;
    }

    public String getDateDes() {
        return dateDes;
    }

    public TrailRecord getTrailRecord() {
        return trailRecord;
    }
}

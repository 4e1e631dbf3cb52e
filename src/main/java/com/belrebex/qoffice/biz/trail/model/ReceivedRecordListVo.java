package com.belrebex.qoffice.biz.trail.model;

/**
 * A row of the shared-with-me list: a date header (type 0, dateDes) or a record (type 1). Rows
 * are equal when they are the same header or the same record, so a further page adds neither
 * twice.
 */
public class ReceivedRecordListVo implements LoadMoreData {
    private final int type;
    private final String dateDes;
    private final TrailReceivedRecord trailRecord;

    public ReceivedRecordListVo(String dateDes) {
        this.type = RecordListVo.TYPE_DATE;
        this.dateDes = dateDes;
        this.trailRecord = null;
    }

    public ReceivedRecordListVo(TrailReceivedRecord trailRecord) {
        this.type = RecordListVo.TYPE_RECORD;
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

    public TrailReceivedRecord getTrailRecord() {
        return trailRecord;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ReceivedRecordListVo)) {
            return false;
        }
        ReceivedRecordListVo other = (ReceivedRecordListVo) o;
        if (type != other.type) {
            return false;
        }
        return type == RecordListVo.TYPE_DATE ? dateDes.equals(other.dateDes)
                : trailRecord.getRecordId() == other.trailRecord.getRecordId();
    }

    @Override
    public int hashCode() {
        return type == RecordListVo.TYPE_DATE ? dateDes.hashCode() : (int) trailRecord.getRecordId();
    }
}

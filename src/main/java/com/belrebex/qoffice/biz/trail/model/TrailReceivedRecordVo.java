package com.belrebex.qoffice.biz.trail.model;

import java.util.List;

/**
 * One page of the records shared with me, grouped under date headers. lastTime is the start time
 * of the page's oldest record, where the next page continues.
 */
public class TrailReceivedRecordVo {
    private List<ReceivedRecordListVo> receivedRecords;
    private boolean end;
    private long lastTime;

    public List<ReceivedRecordListVo> getReceivedRecords() {
        return receivedRecords;
    }

    public void setReceivedRecords(List<ReceivedRecordListVo> receivedRecords) {
        this.receivedRecords = receivedRecords;
    }

    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }
}

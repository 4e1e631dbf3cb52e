package com.belrebex.qoffice.biz.trail.model;

import java.util.List;

/**
 * My record list as shown: date headers and records, and whether the last page was reached.
 */
public class TrailRecordsVo {
    private List<RecordListVo> trailRecords;
    private boolean end;

    public List<RecordListVo> getTrailRecords() {
        return trailRecords;
    }

    public void setTrailRecords(List<RecordListVo> trailRecords) {
        this.trailRecords = trailRecords;
    }

    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }
}

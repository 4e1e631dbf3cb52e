package com.belrebex.qoffice.biz.trail.model;

import java.util.List;

/**
 * One page of my trail records as they are loaded, before they are grouped for the list. end
 * tells that no further page follows.
 */
public class TrailOriginalRdVo {
    private List<TrailRecord> trailRecords;
    private boolean end;

    public List<TrailRecord> getTrailRecords() {
        return trailRecords;
    }

    public void setTrailRecords(List<TrailRecord> trailRecords) {
        this.trailRecords = trailRecords;
    }

    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }
}

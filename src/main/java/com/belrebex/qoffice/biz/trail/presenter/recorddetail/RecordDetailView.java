package com.belrebex.qoffice.biz.trail.presenter.recorddetail;

import com.belrebex.core.BaseView;
import com.belrebex.qoffice.biz.trail.model.TrailRecord;

/**
 * One record on the map with its times, places and distance.
 */
public interface RecordDetailView extends BaseView {
    void showTrailRecord(TrailRecord trailRecord);
}

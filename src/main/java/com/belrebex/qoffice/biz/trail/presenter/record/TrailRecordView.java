package com.belrebex.qoffice.biz.trail.presenter.record;

import com.belrebex.core.BaseView;
import com.belrebex.qoffice.biz.trail.model.TrailRecordsVo;

/**
 * My record list: every record loaded so far, grouped by day.
 */
public interface TrailRecordView extends BaseView {
    void showTrailRecord(TrailRecordsVo trailRecordsVo);
}

package com.belrebex.qoffice.biz.trail.presenter.myreceived;

import com.belrebex.core.BaseView;
import com.belrebex.qoffice.biz.trail.model.TrailReceivedRecordVo;

/**
 * The records shared with me, one page at a time.
 */
public interface MyReceivedView extends BaseView {
    void showRecord(TrailReceivedRecordVo trailRecordsVo);
}

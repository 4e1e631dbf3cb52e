/*
 * Read operations for trail data, each returned as an Observable; the paged queries take a last
 * time and a size.
 */
package com.belrebex.qoffice.biz.trail.data;

import com.belrebex.qoffice.biz.trail.model.TrailOriginalRdVo;
import com.belrebex.qoffice.biz.trail.model.TrailReceivedRecordVo;
import com.belrebex.qoffice.biz.trail.model.TrailRecord;

import io.reactivex.Observable;

public interface TrailDataSource {

    Observable<TrailRecord> getAllRecords();

    Observable<TrailOriginalRdVo> getOriginalRecords(long lastTime, int size);

    /**
     * TrailRepository reads source 1 from the local database and takes any other value from the
     * server.
     */
    Observable<TrailRecord> getRecords(long tripId, int source);

    Observable<TrailReceivedRecordVo> getReceivedRecords(long lastTime, int size);
}

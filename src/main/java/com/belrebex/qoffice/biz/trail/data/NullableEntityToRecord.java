/*
 * Shared Function that TrailRepository.getAllRecords uses on the result of getFirstRecord. It
 * delegates to TrailRepository.dbToRecord, which returns null instead of calling the mapper when
 * the entity is null.
 */
package com.belrebex.qoffice.biz.trail.data;

import com.belrebex.core.db.entity.TrailRecordEntity;
import com.belrebex.qoffice.biz.trail.model.TrailRecord;

import io.reactivex.functions.Function;

final class NullableEntityToRecord implements Function<TrailRecordEntity, TrailRecord> {

    private static final NullableEntityToRecord instance = new NullableEntityToRecord();

    private NullableEntityToRecord() {
    }

    public static Function<TrailRecordEntity, TrailRecord> getInstance() {
        return instance;
    }

    @Override
    public TrailRecord apply(TrailRecordEntity entity) throws Exception {
        return TrailRepository.dbToRecord(entity);
    }
}

/*
 * Shared stateless Function that maps a stored TrailRecordEntity to a TrailRecord through
 * TrailRepository.entityToRecord. The entity goes straight to the mapper without a null check.
 */
package com.belrebex.qoffice.biz.trail.data;

import com.belrebex.core.db.entity.TrailRecordEntity;
import com.belrebex.qoffice.biz.trail.model.TrailRecord;

import io.reactivex.functions.Function;

final class EntityToRecord implements Function<TrailRecordEntity, TrailRecord> {

    private static final EntityToRecord instance = new EntityToRecord();

    private EntityToRecord() {
    }

    public static Function<TrailRecordEntity, TrailRecord> getInstance() {
        return instance;
    }

    @Override
    public TrailRecord apply(TrailRecordEntity entity) throws Exception {
        return TrailRepository.entityToRecord(entity);
    }
}

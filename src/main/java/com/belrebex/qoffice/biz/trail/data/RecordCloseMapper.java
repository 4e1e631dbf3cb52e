/*
 * Function applied in uploadUnsyncedRecords before upload. It keeps the repository because
 * closeRecord is an instance method: it fills the end fields, recomputes the distance, saves the
 * entity and returns the same object.
 */
package com.belrebex.qoffice.biz.trail.data;

import com.belrebex.core.db.entity.TrailRecordEntity;

import io.reactivex.functions.Function;

final class RecordCloseMapper implements Function<TrailRecordEntity, TrailRecordEntity> {

    private final TrailRepository repository;

    private RecordCloseMapper(TrailRepository repository) {
        this.repository = repository;
    }

    public static Function<TrailRecordEntity, TrailRecordEntity> create(TrailRepository repository) {
        return new RecordCloseMapper(repository);
    }

    @Override
    public TrailRecordEntity apply(TrailRecordEntity entity) throws Exception {
        return repository.closeRecord(entity);
    }
}

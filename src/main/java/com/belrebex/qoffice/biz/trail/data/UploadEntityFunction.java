/*
 * Shared Function used by flatMap in uploadPendingRecords. It maps each entity to the upload
 * Observable from TrailRepository.uploadEntity, and the upload runs when flatMap subscribes.
 * Unlike the pending path, the entity is not closed first.
 */
package com.belrebex.qoffice.biz.trail.data;

import com.belrebex.core.db.entity.TrailRecordEntity;
import com.belrebex.qoffice.biz.trail.model.RecordUploadWrapper;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

final class UploadEntityFunction implements Function<TrailRecordEntity, ObservableSource<RecordUploadWrapper>> {

    private static final UploadEntityFunction instance = new UploadEntityFunction();

    private UploadEntityFunction() {
    }

    public static Function<TrailRecordEntity, ObservableSource<RecordUploadWrapper>> getInstance() {
        return instance;
    }

    @Override
    public ObservableSource<RecordUploadWrapper> apply(TrailRecordEntity entity) throws Exception {
        return TrailRepository.uploadEntity(entity);
    }
}

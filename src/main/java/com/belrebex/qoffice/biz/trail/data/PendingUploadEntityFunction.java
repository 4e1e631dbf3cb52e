/*
 * Shared Function used by flatMap in uploadUnsyncedRecords. For each closed entity it returns the
 * upload Observable from TrailRepository.uploadPendingEntity. The network upload starts only when
 * flatMap subscribes to that Observable.
 */
package com.belrebex.qoffice.biz.trail.data;

import com.belrebex.core.db.entity.TrailRecordEntity;
import com.belrebex.qoffice.biz.trail.model.RecordUploadWrapper;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

final class PendingUploadEntityFunction implements Function<TrailRecordEntity, ObservableSource<RecordUploadWrapper>> {

    private static final PendingUploadEntityFunction instance = new PendingUploadEntityFunction();

    private PendingUploadEntityFunction() {
    }

    public static Function<TrailRecordEntity, ObservableSource<RecordUploadWrapper>> getInstance() {
        return instance;
    }

    @Override
    public ObservableSource<RecordUploadWrapper> apply(TrailRecordEntity entity) throws Exception {
        return TrailRepository.uploadPendingEntity(entity);
    }
}

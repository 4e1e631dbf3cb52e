/*
 * Splits the list from getPendingRecords into single entities for uploadUnsyncedRecords, so each
 * one can be closed and uploaded separately. An empty list completes at once and nothing is
 * uploaded.
 */
package com.belrebex.qoffice.biz.trail.data;

import com.belrebex.core.db.entity.TrailRecordEntity;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

final class UploadListFlattener implements Function<List<TrailRecordEntity>, Observable<TrailRecordEntity>> {

    private static final UploadListFlattener instance = new UploadListFlattener();

    private UploadListFlattener() {
    }

    public static Function<List<TrailRecordEntity>, Observable<TrailRecordEntity>> getInstance() {
        return instance;
    }

    @Override
    public Observable<TrailRecordEntity> apply(List<TrailRecordEntity> list) throws Exception {
        return Observable.fromIterable((Iterable) list);
    }
}

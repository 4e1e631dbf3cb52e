/*
 * Splits the list from getUnuploadedRecords into single entities for uploadPendingRecords. An
 * empty list gives an Observable that completes at once, so no upload starts.
 */
package com.belrebex.qoffice.biz.trail.data;

import com.belrebex.core.db.entity.TrailRecordEntity;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

final class RecordListFlattener implements Function<List<TrailRecordEntity>, Observable<TrailRecordEntity>> {

    private static final RecordListFlattener instance = new RecordListFlattener();

    private RecordListFlattener() {
    }

    public static Function<List<TrailRecordEntity>, Observable<TrailRecordEntity>> getInstance() {
        return instance;
    }

    @Override
    public Observable<TrailRecordEntity> apply(List<TrailRecordEntity> list) throws Exception {
        return Observable.fromIterable((Iterable) list);
    }
}

/*
 * Declares a phone record source that pushes record and member lists through RxJava Observables,
 * fetches on demand through a DataListener, and saves through a Completable so callers can wait
 * for the write.
 */
package com.belrebex.qoffice.biz.umeet.data;

import com.belrebex.core.util.DataListener;
import com.belrebex.qoffice.biz.umeet.model.PhoneMemberVo;
import com.belrebex.qoffice.biz.umeet.model.PhoneRecordVo;

import io.reactivex.Observable;

import java.util.List;

public interface PhoneRecordRepository {

    Observable<List<PhoneRecordVo>> observeRecords();

    void fetchRecords(PhoneRecordVo pr, DataListener<List<PhoneRecordVo>> callback);

    Observable<List<PhoneMemberVo>> observeMembers();

    void refresh();

    void deleteRecord(PhoneRecordVo pr);

    io.reactivex.Completable saveRecord(PhoneRecordVo pr);

    void notifyLatestRecord(PhoneRecordVo latest);
}

package com.belrebex.qoffice.biz.umeet.data;

import com.belrebex.core.util.DataCallback2;
import com.belrebex.qoffice.biz.umeet.model.PhoneMemberVo;
import com.belrebex.qoffice.biz.umeet.model.PhoneRecordVo;

import io.reactivex.o;

import java.util.List;

/**
 * Mixes reactive sources (observeRecords, observeMembers, saveRecord) with the callback-based
 * fetchRecords.
 */
public interface PhoneRecordRepository {

    o<List<PhoneRecordVo>> observeRecords();

    void fetchRecords(PhoneRecordVo pr, DataCallback2<List<PhoneRecordVo>> callback);

    o<List<PhoneMemberVo>> observeMembers();

    void refresh();

    void deleteRecord(PhoneRecordVo pr);

    io.reactivex.a_2 saveRecord(PhoneRecordVo pr);
}

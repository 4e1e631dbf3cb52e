package com.belrebex.qoffice.biz.persondetail.rx;

import com.belrebex.component.aace.result.LongResult;

import io.reactivex.Observable;

public interface PersonDetailApi {
    Observable<String[]> getBirthdayAndSex2();
    Observable<Void> setSex2(int sex);
    /**
     * value comes first, then fieldId: 1 sex, 2 height, 3 weight.
     */
    Observable<Integer> setProfileField(int value, int fieldId);
    Observable<Void> setBirthday2(long birthday);
    Observable<LongResult> setOrgContactDesc2(long orgId, String uid, String remark);
    Observable<Integer> getSexAndHW2();

    io.reactivex.Completable syncOrgContacts();
}

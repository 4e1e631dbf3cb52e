package com.belrebex.qoffice.biz.persondetail.rx;

import com.belrebex.component.aace.result.LongResult;

import io.reactivex.o;

public interface PersonDetailApi {
    o<String[]> getBirthdayAndSex2();
    o<Void> setSex2(int sex);
    /**
     * value comes first, then fieldId: 1 sex, 2 height, 3 weight.
     */
    o<Integer> setProfileField(int value, int fieldId);
    o<Void> setBirthday2(long birthday);
    o<LongResult> setOrgContactDesc2(long orgId, String uid, String remark);
    o<Integer> getSexAndHW2();

    io.reactivex.a_2 syncOrgContacts();
}

package com.belrebex.qoffice.biz.persondetail.rx;

import com.belrebex.component.aace.result.LongResult;
import com.belrebex.core.util.DataListener;

import io.reactivex.Observable;

public interface PersonDetailApi {
    Observable<String[]> getBirthdayAndSex2();
    Observable<Void> setSex(int sex);
    /**
     * value comes first, then fieldId: 1 sex, 2 height, 3 weight.
     */
    Observable<Integer> setProfileField(int value, int fieldId);
    Observable<Void> setBirthday(long birthday);
    Observable<LongResult> setOrgContactDesc(long orgId, String uid, String remark);
    Observable<Integer> getSexAndHW();

    io.reactivex.Completable syncOrgContacts();

    /** Uploads the picture at path as the user's avatar (POST sfs/upload/avatar). */
    void uploadAvatar(String path, DataListener<Void> callback);

    /** Drops the user's avatar, so the default one shows again. */
    void resetAvatar(DataListener<Void> callback);

    /**
     * Whether the avatar at url differs from the cached copy whose MD5 is md5 (true: load it
     * again); an avatar that is gone gives onException(604, ...).
     */
    void checkAvatar(String url, String md5, DataListener<Boolean> callback);
}

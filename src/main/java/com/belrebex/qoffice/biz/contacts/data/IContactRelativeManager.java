package com.belrebex.qoffice.biz.contacts.data;

import com.belrebex.core.util.DataListener;
import com.belrebex.qoffice.biz.contacts.model.CloudContactVo;
import com.belrebex.qoffice.biz.contacts.model.ServiceVO;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * Contract for public service numbers, the user's stored phone contacts and organization keys.
 * Most results are delivered through DataListener.
 */
public interface IContactRelativeManager {

    void queryPublicServicePhone(DataListener<List<ServiceVO>> callback);

    Observable<List<ServiceVO>> syncPublicServicePhone();

    void setUserPhoneData(List<CloudContactVo> cloudContactVoList, DataListener<Void> callback);

    void delUserPhoneData(ArrayList<Long> ids, DataListener<Void> callback);

    void delAllUserPhoneData(DataListener<Void> callback);

    void getUserPhoneData(DataListener<List<CloudContactVo>> callback);

    /**
     * Takes only the org id and returns nothing, so any result is not delivered to the caller.
     */
    void sycOrgKey(long orgId);

    void getOrgKey(long orgId, List<Integer> orgKeyIds);
}

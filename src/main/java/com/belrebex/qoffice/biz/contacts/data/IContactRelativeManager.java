package com.belrebex.qoffice.biz.contacts.data;

import com.belrebex.core.util.DataCallback2;
import com.belrebex.qoffice.biz.contacts.model.CloudContactVo;
import com.belrebex.qoffice.biz.contacts.model.ServiceVO;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * Contract for public service numbers, the user's stored phone contacts and organization keys.
 * Most results are delivered through DataCallback2.
 */
public interface IContactRelativeManager {

    void queryPublicServicePhone(DataCallback2<List<ServiceVO>> callback);

    Observable<List<ServiceVO>> syncPublicServicePhone();

    void setUserPhoneData(List<CloudContactVo> cloudContactVoList, DataCallback2<Void> callback);

    void delUserPhoneData(ArrayList<Long> ids, DataCallback2<Void> callback);

    void delAllUserPhoneData(DataCallback2<Void> callback);

    void getUserPhoneData(DataCallback2<List<CloudContactVo>> callback);

    /**
     * Takes only the org id and returns nothing, so any result is not delivered to the caller.
     */
    void sycOrgKey(long orgId);

    void getOrgKey(long orgId, List<Integer> orgKeyIds);
}

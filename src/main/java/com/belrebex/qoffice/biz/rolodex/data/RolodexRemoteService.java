package com.belrebex.qoffice.biz.rolodex.data;

import android.content.Context;

import com.belrebex.core.db.generator.CardRecord;
import com.belrebex.core.util.DataCallback2;
import com.belrebex.qoffice.biz.rolodex.entity.RolodexEditInfo;
import com.belrebex.qoffice.biz.rolodex.model.RolodexItemVo;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

/**
 * Server calls for card records and business cards. Results come only through callbacks: upload
 * and update use the xUtils HTTP callback, the rest use DataCallback2.
 */
public interface RolodexRemoteService {

    void requestRolodexStatus(String ticket, DataCallback2<String> callback);

    void requestBCardDetail(String bcardId, DataCallback2<String> callback);

    void loadRolodexList(DataCallback2<List<CardRecord>> callback);

    void uploadBCard(String order, String type, RolodexEditInfo info, Callback.CommonCallback<String> callback);

    void requestRolodexDetail(String ticket, DataCallback2<String> callback);

    void updateBCard(String url, String json, Callback.CommonCallback<String> callback);

    void updateRolodex(String url, String json, Callback.CommonCallback<String> callback);

    void saveRolodexItems(Context cxt, String recordId, ArrayList<RolodexItemVo> deleteAddPhoneList,
                                 ArrayList<RolodexItemVo> deleteAddEmailList,
                                 ArrayList<RolodexItemVo> deletePhoneCountryIdList,
                                 ArrayList<RolodexItemVo> deleteFlag,
                                 ArrayList<RolodexItemVo> deleteJobList,
                                 ArrayList<RolodexItemVo> deleteTelList,
                                 String content,
                                 DataCallback2<Boolean> callback);
}

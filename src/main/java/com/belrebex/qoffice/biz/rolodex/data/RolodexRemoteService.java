/*
 * Groups the server operations the rolodex code needs: status and detail lookups by ticket or card
 * id, loading the card record list, uploading a business card with an order and type, sending JSON
 * updates to a caller-supplied URL, and a batch save of edited item lists for one record.
 */
package com.belrebex.qoffice.biz.rolodex.data;

import android.content.Context;

import com.belrebex.core.db.generator.CardRecord;
import com.belrebex.core.util.DataListener;
import com.belrebex.qoffice.biz.rolodex.entity.RolodexEditInfo;
import com.belrebex.qoffice.biz.rolodex.model.RolodexItemVo;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

/**
 * Server calls for card records and business cards. Results come only through callbacks: upload
 * and update use the xUtils HTTP callback, the rest use DataListener.
 */
public interface RolodexRemoteService {

    void requestRolodexStatus(String ticket, DataListener<String> callback);

    void requestBCardDetail(String bcardId, DataListener<String> callback);

    void loadRolodexList(DataListener<List<CardRecord>> callback);

    void uploadBCard(String order, String type, RolodexEditInfo info, Callback.CommonCallback<String> callback);

    void requestRolodexDetail(String ticket, DataListener<String> callback);

    /**
     * Same shape as updateRolodex: the caller builds both the full URL and the JSON body, so the
     * request path and payload are not chosen here.
     */
    void updateBCard(String url, String json, Callback.CommonCallback<String> callback);

    void updateRolodex(String url, String json, Callback.CommonCallback<String> callback);

    /**
     * Takes six separate item lists plus a content string for one record id and reports one
     * Boolean for the whole batch, not one per list.
     */
    void saveRolodexItems(Context cxt, String recordId, ArrayList<RolodexItemVo> deleteAddPhoneList,
                                 ArrayList<RolodexItemVo> deleteAddEmailList,
                                 ArrayList<RolodexItemVo> deletePhoneCountryIdList,
                                 ArrayList<RolodexItemVo> deleteFlag,
                                 ArrayList<RolodexItemVo> deleteJobList,
                                 ArrayList<RolodexItemVo> deleteTelList,
                                 String content,
                                 DataListener<Boolean> callback);
}

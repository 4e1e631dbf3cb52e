package com.belrebex.qoffice.biz.contacts.data;

import com.belrebex.core.util.DataListener;
import com.belrebex.qoffice.biz.im.model.GroupVo;

import io.reactivex.Observable;

import java.util.List;

/**
 * Description:群组控制器接口。
 */

public interface IGroupManager {

    /**
     * Groups can be read synchronously (getGroups, getGroup, getSecurityGroup) or through loaders
     * that are split by source, either network or cache.
     */
    List<GroupVo> getGroups();

    GroupVo getGroup(long id);

    Observable<List<GroupVo>> getGroupsFromNet();

    Observable<List<GroupVo>>  getGroupFromCache();

    GroupVo getSecurityGroup();

    /** Fills the cache with the stored groups, so they are known before the server is asked. */
    void init();

    void removeFromCache(long id);

    void clear();

    /**
     * The group password and the member password are passed as separate arguments.
     */
    void joinByCode(final GroupVo groupVo,String password,String memberPwd,DataListener<Void> callback);

    void getBasicInfo(long orgId, String code, String pwd,DataListener<GroupVo> callback);

    /** The joined groups fetched from the server (see getGroupsFromNet). */
    Observable<List<GroupVo>> sync();

    /**
     * Fetches the joined groups in the background; force fetches them all instead of the changes
     * since the stored version. The callback, when given, gets the list on the main thread.
     */
    void sync(long orgId, boolean force, DataListener<List<GroupVo>> callback);

}

/*
 * Holds no data itself: each call goes to the AppInfoRepository held by DbManager, either reading
 * the company and hot groups or the base group, or queuing a save of the server list. getInstance
 * creates the single instance on first use.
 */
package com.belrebex.qoffice.biz.enterpriseserve.data.cache;

import com.belrebex.core.db.DbManager;
import com.belrebex.qoffice.biz.enterpriseserve.model.EntServerInfoVO;

///////////////////////////////
//缓存应用列表
// 包括基础应用、公司通、异动应用
//////////////////////////////
public class EntServerInfoCache {
    private static EntServerInfoCache instance = null;

    private EntServerInfoCache() {

    }

    public EntServerInfoVO getCtServerInfo(){
        return DbManager.getInstance().getAppInfoRepository().loadServerInfo();
    }

    public EntServerInfoVO getBaseServerInfo(){
        return DbManager.getInstance().getAppInfoRepository().loadBaseServerInfo();
    }

    /**
     * Returns before the write happens, since the repository only posts the write to its handler.
     */
    public void saveServerInfo(EntServerInfoVO entServerinfo) {
        DbManager.getInstance().getAppInfoRepository().saveServerInfo(entServerinfo);
    }

    public static EntServerInfoCache getInstance() {
        if (instance == null) {
            synchronized (EntServerInfoCache.class) {
                if (instance == null) {
                    instance = new EntServerInfoCache();
                }
            }
        }
        return instance;
    }
}

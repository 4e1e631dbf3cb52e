/*
 * Indexes each service by id with its service, sub-service and phone joined by '|'; for example
 * "A", "B" and "123" give "A|B|123". onLoad builds this from stored rows on a fresh load and keeps
 * the index. rebuild(list) wipes the files under the account uid and fills a new index from the
 * given list, all on the calling thread.
 */
package com.belrebex.core.contactindex;

import com.google.common.base.Joiner;
import com.belrebex.component.index.NativeIndex;
import com.belrebex.core.db.DbManager;
import com.belrebex.core.db.generator.BaseDaoSession;
import com.belrebex.core.db.generator.ServiceEntity;
import com.belrebex.component.util.FileUtils;
import com.belrebex.qoffice.YbApplication;
import com.belrebex.qoffice.biz.contacts.model.ServiceVO;
import com.belrebex.qoffice.biz.login.data.AccountManager;

import java.util.List;

public class ServiceIndexCache extends BaseIndexCache<String> {

    public ServiceIndexCache(String indexName, int indexMode) {
        super(indexName, indexMode);
    }

    @Override
    protected void onLoad(NativeIndex index) {
        BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
        if (daoSession != null) {
            List<ServiceEntity> serviceEntityList = daoSession.getServiceDao().queryBuilder().build().list();
            if (serviceEntityList != null) {
                for (ServiceEntity tmp : serviceEntityList) {
                    // This Joiner has no null handling, so a null part throws NullPointerException
                    // and ends the loop.
                    index.add(tmp.getId(), Joiner.on("|").join(tmp.getService(), tmp.getSubService(), tmp.getPhone()));
                }
                index.flush();
                this.index = index;
            }
        }
    }

    /**
     * Holds the lock for the whole fill, so release waits until the new index is flushed.
     */
    public synchronized void rebuild(List<ServiceVO> serviceEntityList) {
        if (this.index != null) {
            index.close();
        }
        this.index = new NativeIndex();
        String parentDir = FileUtils.getDirPath(YbApplication.getInstance(), indexName + AccountManager.getInstance().getUid());
        String id = parentDir + "/id.ubs";
        String tree = parentDir + "/tree.ubs";
        String node = parentDir + "/node.ubs";
        FileUtils.deleteFile(tree);
        FileUtils.deleteFile(node);
        FileUtils.deleteFile(id);
        index.open(id, tree, node, indexMode);
        for (ServiceVO serviceVO : serviceEntityList) {
            index.add(serviceVO.id, Joiner.on("|").join(serviceVO.service, serviceVO.subService, serviceVO.phone));
        }
        index.flush();
    }
}

/*
 * Fills a fresh index in onLoad with every department id and name, passing trim true, then flushes
 * it and keeps it as the live index. rebuild closes the live index, deletes its files under the
 * account uid, opens a new index on those paths and queues onLoad to fill it on the index thread.
 */
package com.belrebex.core.contactindex;

import com.belrebex.component.index.NativeIndex;
import com.belrebex.core.db.DbManager;
import com.belrebex.core.db.generator.BaseDaoSession;
import com.belrebex.core.db.generator.DepartmentDbEntity;
import com.belrebex.component.util.FileUtils;
import com.belrebex.qoffice.YbApplication;
import com.belrebex.qoffice.biz.login.data.AccountManager;

import java.util.List;

public class OrgIndexCache extends BaseIndexCache<String> {
    public OrgIndexCache(String indexName, int indexMode) {
        super(indexName, indexMode);
    }

    @Override
    protected void onLoad(NativeIndex index) {
        BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
        if (daoSession != null) {
            List<DepartmentDbEntity> dbEntities = daoSession.getDepartmentDao().queryBuilder().build().list();
            if (dbEntities != null) {
                for (DepartmentDbEntity tmp : dbEntities) {
                    index.add(tmp.getId(), tmp.getName(), true);
                }
                index.flush();
                this.index = index;
            }
        }
    }

    public synchronized void rebuild() {
        if (this.index != null) {
            index.close();
        }
        this.index = new NativeIndex();
        //1.设置索引文件目录
        String parentDir = FileUtils.getDirPath(YbApplication.getInstance(), indexName + AccountManager.getInstance().getUid());
        String id = parentDir + "/id.ubs";
        String tree = parentDir + "/tree.ubs";
        String node = parentDir + "/node.ubs";
        FileUtils.deleteFile(tree);
        FileUtils.deleteFile(node);
        FileUtils.deleteFile(id);
        index.open(id, tree, node, indexMode);
        // The handler may be null after release. As in post, this runs under the cache lock.
        ensureHandler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Reads the index field when the task runs, so if a later rebuild has replaced it,
                // that newer index is the one filled.
                onLoad(index);
            }
        });
    }
}

/*
 * Caches public service entries as ServiceEntity rows through the shared DAO session, converting
 * with ServiceVO's getFromDb and setFromDb. refreshPublicService posts a full replace to the
 * handler given at construction. Both queries read on the caller's thread and return an empty
 * list, never null, when nothing matches or the session is missing.
 */
package com.belrebex.qoffice.biz.contacts.data;

import android.os.Handler;

import com.belrebex.core.db.DbManager;
import com.belrebex.core.db.generator.BaseDaoSession;
import com.belrebex.core.db.generator.PublicServiceDao;
import com.belrebex.core.db.generator.ServiceEntity;
import com.belrebex.qoffice.biz.contacts.model.ServiceVO;

import java.util.ArrayList;
import java.util.List;

public class DbPublicServiceManager {

    private Handler mHandler;

    public DbPublicServiceManager(Handler handler) {
        mHandler = handler;
    }

    public void refreshPublicService(List<ServiceVO> list) {
        // Entities are built on the caller's thread before posting, so the VO list may change
        // afterwards without affecting the write.
        final List<ServiceEntity> entityList = new ArrayList<>();
        for (ServiceVO vo : list) {
            ServiceEntity entity = vo.getFromDb();
            entityList.add(entity);
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
                if (daoSession != null) {
                    PublicServiceDao dao = daoSession.publicServiceDao();
                    // Clearing first drops services missing from the new list. The delete is
                    // outside the insert's transaction, so a reader running between the two steps
                    // can see an empty table.
                    dao.deleteAll();
                    dao.insertOrReplaceInTx(entityList);
                }
            }
        });
    }

    public List<ServiceVO> queryPublicService() {
        List<ServiceVO> serviceVOList = new ArrayList<>();
        BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
        if (daoSession != null) {
            List<ServiceEntity> list = daoSession.publicServiceDao().queryBuilder().list();
            if (list != null && list.size() > 0) {
                for (ServiceEntity entity : list) {
                    ServiceVO vo = new ServiceVO();
                    vo.setFromDb(entity);
                    serviceVOList.add(vo);
                }
            }
        }
        return serviceVOList;
    }

    public List<ServiceVO> query(List<Long> serviceId) {
        List<ServiceVO> result = new ArrayList<>();
        BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
        if (daoSession != null) {
            // Matches ServiceId against the given ids. Ids with no row are skipped, so the result
            // can be shorter than serviceId.
            List<ServiceEntity> list = daoSession.publicServiceDao().queryBuilder()
                    .where(PublicServiceDao.Properties.ServiceId.in(serviceId))
                    .build()
                    .list();
            if (list != null && list.size() > 0) {
                for (ServiceEntity entity : list) {
                    ServiceVO vo = new ServiceVO();
                    vo.setFromDb(entity);
                    result.add(vo);
                }
            }
        }
        return result;
    }

}

/*
 * Persists the user's CloudContactVo records in the contact table through the shared DAO session,
 * and reads them back. Writes and deletes are posted as Runnables to the Handler given at
 * construction, so they run in posting order on that handler's thread and the calls return at
 * once. query instead reads on the caller's thread. When the DAO session is null, each write is
 * skipped, but any callback still fires: it is posted through AppContext's handler with a null
 * value, which only marks that the work has ended.
 */
package com.belrebex.qoffice.biz.contacts.data;

import android.os.Handler;

import com.belrebex.qoffice.app.AppContext;
import com.belrebex.core.db.DbManager;
import com.belrebex.core.db.generator.ContactDbEntity;
import com.belrebex.core.db.generator.BaseDaoSession;
import com.belrebex.core.util.DataListener;
import com.belrebex.qoffice.biz.contacts.model.CloudContactVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户手机通讯录数据
 */

public class DbCloudContactManager {

    /**
     * Runs every write and delete; the Looper behind the handler passed in decides which thread
     * that is.
     */
    private Handler mHandler;

    public DbCloudContactManager(Handler handler) {
        mHandler = handler;
    }

    /**
     * getDbEntity is called inside the Runnable, so it reads the VO's state when the handler runs,
     * not at call time. A row with the same key is replaced.
     */
    public void refresh(final CloudContactVo cloudContactVo) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
                if (daoSession != null) {
                    daoSession.contactDao().insertOrReplace(cloudContactVo.getDbEntity());
                }
            }
        });
    }

    /**
     * Unlike the single-item refresh, the VOs are converted on the caller's thread before posting,
     * so later changes to them don't reach the write. The whole list is then written in one
     * transaction.
     */
    public void refresh(List<CloudContactVo> contacts, final DataListener callback) {
        final List<ContactDbEntity> cloudContact = new ArrayList<>();
        for (CloudContactVo vo : contacts) {
            cloudContact.add(vo.getDbEntity());
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
                if (daoSession != null) {

                    daoSession.contactDao().insertOrReplaceInTx(cloudContact);
                }


                if (callback != null) {
                    AppContext.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDataReceived(null);
                        }
                    });
                }
            }
        });
    }

    /**
     * 查询数据
     */
    public List<CloudContactVo> query() {
        // Loads every row with no filter or order. The result is an empty list rather than null
        // when the session is missing.
        List<CloudContactVo> cloudContactVoList = new ArrayList<>();
        BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
        if (daoSession != null) {
            List<ContactDbEntity> cloudContactDbEntities = daoSession.contactDao().loadAll();
            for (ContactDbEntity userPetDbEntity : cloudContactDbEntities) {
                CloudContactVo cloudContactVo = new CloudContactVo(userPetDbEntity);
                cloudContactVoList.add(cloudContactVo);
            }
        }
        return cloudContactVoList;
    }

    public void delAll(final DataListener<Void> callback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
                if (daoSession != null) {
                    daoSession.contactDao().deleteAll();
                }
                if (callback != null) {
                    AppContext.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDataReceived(null);
                        }
                    });
                }
            }
        });
    }

    public void delById(final List<Long> petIdList, final DataListener<Void> callback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
                if (daoSession != null) {
                    // Deletes the rows whose primary key is in the list, in one transaction.
                    daoSession.contactDao().deleteByKeyInTx(petIdList);
                }
                if (callback != null) {
                    AppContext.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDataReceived(null);
                        }
                    });
                }
            }
        });
    }
}

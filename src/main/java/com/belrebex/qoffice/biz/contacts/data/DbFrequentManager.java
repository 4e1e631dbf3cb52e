/*
 * Stores the frequent-user list in its own table through the shared DAO session. Writes are posted
 * to the handler given at construction, and reads run on the caller's thread. FrequentUserVo
 * converts to and from the entity with getGroupFromDb and setGroupFromDb, and nothing is written
 * when the session is null.
 */
package com.belrebex.qoffice.biz.contacts.data;

import android.os.Handler;

import com.belrebex.core.db.DbManager;
import com.belrebex.core.db.generator.BaseDaoSession;
import com.belrebex.core.db.generator.FrequentUserDbEntity;
import com.belrebex.qoffice.biz.contacts.model.FrequentUserVo;

import java.util.ArrayList;
import java.util.List;

public class DbFrequentManager {

    private Handler mHandler;
    public DbFrequentManager(Handler handler){
        mHandler = handler;
    }

    public void refresh(final FrequentUserVo singler) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
                if (daoSession != null) {

                    // The VO is converted when the Runnable runs, not when refresh is called.
                    FrequentUserDbEntity userDbEntity = singler.getGroupFromDb();
                    daoSession.frequentUserDao().insertOrReplace(userDbEntity);

                }
            }
        });
    }
    public void delete(final String uid) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
                if (daoSession != null) {

                    // Deletes by the uid key; there is no callback, so the caller can't tell when
                    // it has finished.
                    daoSession.frequentUserDao().deleteByKey(uid);

                }
            }
        });
    }

    /**
     * Replaces the whole table with the list. A null list is ignored, an empty one clears the
     * table, and a list of three stores exactly those three rows. The delete and the insert are
     * separate steps, so a query run between them can see an empty table.
     */
    public void refresh(List<FrequentUserVo> list) {
        if (list != null) {
            final List<FrequentUserDbEntity> dbList = new ArrayList<FrequentUserDbEntity>();
            for (FrequentUserVo vo : list) {
                dbList.add(vo.getGroupFromDb());
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
                    if (daoSession != null) {

                        daoSession.frequentUserDao().deleteAll();
                        if (dbList.size() > 0) {
                            daoSession.frequentUserDao().insertOrReplaceInTx(dbList);

                        }
                    }
                }
            });
        }
    }

    public List<FrequentUserVo> query() {
        // Stays null, not an empty list, when the session is missing or the table has no rows, so
        // callers must check for null.
        List<FrequentUserVo> result = null;
        BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
        if (daoSession != null) {
            List<FrequentUserDbEntity> list = DbManager.getInstance().getDaoSession().frequentUserDao().loadAll();
            if (list != null && list.size() > 0) {
                result = new ArrayList<FrequentUserVo>();
                for (FrequentUserDbEntity db : list) {
                    FrequentUserVo vo = new FrequentUserVo();
                    vo.setGroupFromDb(db);
                    result.add(vo);
                }
            }
        }
        return result;
    }
}

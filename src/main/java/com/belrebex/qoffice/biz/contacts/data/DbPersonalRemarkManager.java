/*
 * Keeps RemarkEntity rows, looked up by org id and uid, through the shared DAO session. The
 * inserts, the callback lookup and delete are posted to the handler given at construction. The
 * plain lookup and getShouldDeletOorgIds run on the caller's thread. getShouldDeletOorgIds returns
 * org ids in the same form that delete takes, and delete removes rows by org id.
 */
package com.belrebex.qoffice.biz.contacts.data;

import android.os.Handler;

import com.belrebex.core.db.DbManager;
import com.belrebex.core.db.entity.RemarkEntity;
import com.belrebex.core.db.generator.BaseDaoSession;
import com.belrebex.core.db.generator.RemarkEntityDao;
import com.belrebex.core.util.DataListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.DeleteQuery;

public class DbPersonalRemarkManager {

    private Handler mHandler;

    public DbPersonalRemarkManager(Handler handler) {
        mHandler = handler;
    }

    /**
     * 存储自己的备注信息
     */
    public void insert(final List<RemarkEntity> remarkEntities) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
                if (daoSession != null) {
                    // Rows whose keys match existing ones are replaced, all in one transaction.
                    daoSession.remarkDao().insertOrReplaceInTx(remarkEntities);
                }
            }
        });
    }

    /**
     * 存储自己的备注信息
     */
    public void insert(final RemarkEntity remarkEntity) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
                if (daoSession != null) {
                    daoSession.remarkDao().insertOrReplace(remarkEntity);
                }
            }
        });
    }

    /**
     * 查询自己对某人的备注
     */
    public List<RemarkEntity> get(long orgId, String uid) {
        BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
        // Starts as an empty list, so callers get an empty list rather than null when the session
        // is missing.
        List<RemarkEntity> list = new ArrayList<>();
        if (daoSession != null) {
            list = daoSession.remarkDao().queryBuilder()
                    .where(RemarkEntityDao.Properties.Uid.eq(uid),
                            RemarkEntityDao.Properties.OrgId.eq(orgId))
                    .build()
                    .list();
        }
        return list;
    }

    /**
     * 查询自己对某人的备注
     */
    public void get(final long orgid, final String uid, final DataListener<List<RemarkEntity>> callback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
                List<RemarkEntity> list = new ArrayList<>();
                if (daoSession != null) {
                    list = daoSession.remarkDao().queryBuilder()
                            .where(RemarkEntityDao.Properties.Uid.eq(uid),
                                    RemarkEntityDao.Properties.OrgId.eq(orgid))
                            .build()
                            .list();
                }
                // The callback runs directly on the handler's thread, without being posted
                // anywhere else, and must not be null.
                callback.onDataReceived(list);
            }
        });
    }

    /**
     * 获取需要删除的orgid
     */
    public ArrayList<Long> getShouldDeletOorgIds(List<Long> orgIds) {
        BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
        ArrayList<Long> returnList = new ArrayList<Long>();
        if (daoSession != null) {
            // Selects the remarks whose org id is not in orgIds and collects each distinct org id
            // once. For example, rows with org ids 1, 5, 5 and 7, with orgIds [1], give [5, 7].
            List<RemarkEntity> list = daoSession.remarkDao().queryBuilder().where(
                    RemarkEntityDao.Properties.OrgId.notIn(orgIds)
            ).build().list();
            for (RemarkEntity remarkEntity : list) {
                // The contains check keeps entries unique and keeps them in the order they were
                // first seen.
                if (!returnList.contains(remarkEntity.getOrgId())) {
                    returnList.add(remarkEntity.getOrgId());
                }
            }
        }
        return returnList;
    }

    public void delete(final List<Long> uids) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
                if (daoSession != null) {
                    // Removes every remark whose orgId is in the given list, whatever its uid, in
                    // a single delete query.
                    DeleteQuery<RemarkEntity> builder = daoSession.remarkDao().queryBuilder()
                            .where(RemarkEntityDao.Properties.OrgId.in(uids))
                            .buildDelete();
                    if (builder != null) {
                        // Entities already loaded stay attached to the DAO's identity scope rather
                        // than being detached.
                        builder.executeDeleteWithoutDetachingEntities();
                    }
                }
            }
        });
    }
}

/*
 * Stores the user's friend list in the FriendEntity table and converts rows to Friend models with
 * FriendConverter. Saves and syncs fill in each entity's pinyin from its name before storing.
 * Writes are posted to the injected Handler and hand results to a DataListener on the UI thread,
 * while the getters run on the caller's thread. replaceFriends swaps the whole list, and
 * syncFriends applies upserts before removals. deleteFriend removes by uid, and clearFriends
 * empties the table.
 */
package com.belrebex.qoffice.biz.friends.data;

import android.os.Handler;

import com.belrebex.component.util.pinyin.NameUtils;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.ThreadUtils;
import com.belrebex.core.db.DbManager;
import com.belrebex.core.db.generator.BaseDaoSession;
import com.belrebex.core.db.generator.FriendEntity;
import com.belrebex.core.db.generator.FriendEntityDao;
import com.belrebex.core.util.DataListener;
import com.belrebex.protocol.friendcenter.FriendInfo;
import com.belrebex.qoffice.biz.friends.data.converter.FriendConverter;
import com.belrebex.qoffice.biz.friends.model.Friend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FriendStore {

    /**
     * Thread that every write runs on; reads do not use it.
     */
    private Handler handler;

    public FriendStore(Handler handler) {
        this.handler = handler;
    }

    /**
     * 保存单个好友
     */
    public void saveFriend(final FriendEntity entity, final DataListener<Void> callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
                if (daoSession != null) {
                    FriendConverter converter = new FriendConverter();
                    String pinyin = NameUtils.toPinyin(entity.getName());
                    entity.setPinyin(pinyin);
                    entity.setUpdateTime(System.currentTimeMillis());
                    daoSession.getFriendEntityDao().insertOrReplace(entity);
                    if (callback != null) {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onDataReceived(null);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 替换所有好友
     */
    public void replaceFriends(final List<FriendInfo> friendInfos, final DataListener<List<Friend>> callback) {
        // Conversion runs on the calling thread before posting; only the database work runs on the
        // handler thread.
        final FriendConverter converter = new FriendConverter();
        final List<FriendEntity> entities = converter.toEntities(friendInfos);
        handler.post(new Runnable() {
            @Override
            public void run() {
                BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
                // With an empty friendInfos nothing is deleted or inserted and the callback never
                // fires, so the cached friends stay as they were.
                if (daoSession != null && friendInfos.size() > 0) {
                    // The table is cleared first and then refilled with insertInTx. The callback
                    // receives the freshly inserted entities converted to Friend, not a re-read of
                    // the table.
                    daoSession.getFriendEntityDao().deleteAll();
                    for (FriendEntity entity : entities) {
                        String pinyin = NameUtils.toPinyin(entity.getName());
                        entity.setPinyin(pinyin);
                    }
                    daoSession.getFriendEntityDao().insertInTx(entities);
                    if (callback != null) {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onDataReceived(converter.toFriends(entities));
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 批量增量更新好友
     */
    public void syncFriends(final List<FriendInfo> friendInfos, final List<String> removeUids, final DataListener<List<Friend>> callback) {
        // Incremental update: insertOrReplace upserts each converted friend by key, then rows
        // whose uid is in removeUids are deleted. Both steps run in one transaction, so a failure
        // rolls both back.
        final FriendConverter converter = new FriendConverter();
        final List<FriendEntity> entities = converter.toEntities(friendInfos);
        handler.post(new Runnable() {
            @Override
            public void run() {
                BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
                if (daoSession != null) {
                    daoSession.getDatabase().beginTransaction();
                    try {
                        FriendEntityDao dao = daoSession.getFriendEntityDao();
                        if (!entities.isEmpty()) {
                            for (FriendEntity entity : entities) {
                                String pinyin = NameUtils.toPinyin(entity.getName());
                                entity.setPinyin(pinyin);
                                dao.insertOrReplace(entity);
                            }
                        }
                        // Removals run after the upserts, so a uid present in both friendInfos and
                        // removeUids ends up deleted.
                        if (removeUids != null && !removeUids.isEmpty()) {
                            dao.queryBuilder().where(FriendEntityDao.Properties.Uid.in(removeUids)).buildDelete().executeDeleteWithoutDetachingEntities();
                        }
                        daoSession.getDatabase().setTransactionSuccessful();
                    } finally {
                        daoSession.getDatabase().endTransaction();
                    }
                    if (callback != null) {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // getFriendEntities is called inside this UI-thread Runnable, so
                                // the full table is re-read on the UI thread. The callback gets
                                // the whole friend list, not only the changed rows.
                                callback.onDataReceived(converter.toFriends(getFriendEntities()));
                            }
                        });
                    }
                }
            }
        });
    }


    /**
     * Converts every stored row to Friend; with no session it converts an empty list.
     */
    public List<Friend> getFriends() {
        FriendConverter converter = new FriendConverter();
        List<FriendEntity> friendEntities = new ArrayList<>();
        BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
        if (daoSession != null) {
            friendEntities = daoSession.getFriendEntityDao().queryBuilder()
                    .build().list();
        }
        return converter.toFriends(friendEntities);
    }

    /**
     * 获取所有好友信息
     */
    public List<FriendEntity> getFriendEntities() {
        List<FriendEntity> friendEntities = new ArrayList<>();
        BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
        if (daoSession != null) {
            friendEntities = daoSession.getFriendEntityDao().queryBuilder()
                    .build().list();
        }
        return friendEntities;
    }

    /**
     * 删除uid为指定值的好友
     */
    public void deleteFriend(final String uid, final DataListener<Void> callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
                if (daoSession != null) {
                    daoSession.getFriendEntityDao().queryBuilder()
                            .where(FriendEntityDao.Properties.Uid.eq(uid))
                            .buildDelete().executeDeleteWithoutDetachingEntities();
                }
                if (callback != null) {
                    ThreadUtils.runOnUiThread(new Runnable() {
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
     * 清空所有好友
     */
    public void clearFriends(final DataListener<List<Friend>> callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
                if (daoSession != null) {
                    daoSession.getFriendEntityDao().deleteAll();
                }
                if (callback != null) {
                    ThreadUtils.runOnUiThread(new Runnable() {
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
     * Returns null when no friend has the uid or there is no session; unique() throws if more than
     * one row has it.
     */
    public FriendEntity getFriend(String uid) {
        BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
        if (daoSession != null) {
            return daoSession.getFriendEntityDao().queryBuilder().where(FriendEntityDao.Properties.Uid.eq(uid))
                    .build().unique();
        }
        return null;
    }

    /**
     * 获取指定手机号的好友信息
     */
    public FriendEntity getFriendByMobile(String mobile) {
        BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
        if (daoSession != null) {
            return daoSession.getFriendEntityDao().queryBuilder().where(FriendEntityDao.Properties.Mobile.like(mobile))
                    .build().unique();
        }
        return null;
    }

    /**
     * uids must be non-null. Exactly 500 uids still take the single IN query, while 501 or more
     * are partitioned with size 500 and each sublist's results are concatenated. Without a session
     * the result is an immutable empty list, so callers must not add to it.
     */
    public List<FriendEntity> getFriendsByIds(List<String> uids) {
        List<FriendEntity> friendEntities;
        BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
        if (daoSession != null) {
            friendEntities = new ArrayList<>();
            if (uids.size() > 500) {
                List<List<String>> paths = DensityUtil.partition(uids, 500);
                for (List<String> list : paths) {
                    List<FriendEntity> friendEntities2 = daoSession.getFriendEntityDao()
                            .queryBuilder().where(FriendEntityDao.Properties.Uid.in(list))
                            .build().list();
                    friendEntities.addAll(friendEntities2);
                }
            } else {
                friendEntities = daoSession.getFriendEntityDao().queryBuilder().where(FriendEntityDao.Properties.Uid.in(uids))
                        .build().list();
            }
        } else {
            friendEntities = Collections.emptyList();
        }
        return friendEntities;
    }
}

/*
 * Keeps received friend requests in the FriendReqEntity table; saveFriendRequests stores at most
 * one request per uid. Posted methods run on the injected Handler and, when given a DataListener,
 * report back through ThreadUtils.runOnUiThread with a null payload. The getters and
 * updateFriendRequests run on the caller's thread. getFriendRequests sorts by update time, newest
 * first, so when updateRequestStatus refreshes a request's time it moves that request to the top.
 */
package com.belrebex.qoffice.biz.friends.data;

import android.os.Handler;

import com.belrebex.component.util.RequestStatus;
import com.belrebex.component.util.ThreadUtils;
import com.belrebex.core.db.DbManager;
import com.belrebex.core.db.generator.BaseDaoSession;
import com.belrebex.core.db.generator.FriendReqEntityDao;
import com.belrebex.core.db.generator.FriendRequest;
import com.belrebex.core.util.DataListener;

import java.util.Collections;
import java.util.List;

public class FriendRequestStore {

    private Handler handler;

    public FriendRequestStore(Handler handler) {
        this.handler = handler;
    }

    /**
     * Handles the first request found for the uid. A PENDING request becomes ACCEPTED with a fresh
     * update time, a REJECTED one only gets a fresh time, and any other status is written back
     * unchanged; getStatus() must not be null. The callback fires even when no request exists for
     * the uid, but not when there is no session.
     */
    public void updateRequestStatus(final String uid, final DataListener<Void> callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
                if (daoSession != null) {
                    List<FriendRequest> requestEntities = daoSession.getFriendReqEntityDao().queryBuilder().where(FriendReqEntityDao.Properties.Uid.eq(uid))
                            .build().list();
                    if (requestEntities != null && requestEntities.size() > 0) {
                        FriendRequest requestEntity = requestEntities.get(0);
                        if (requestEntity.getStatus().equals(RequestStatus.REJECTED)) {
                            requestEntity.setUpdateTime(System.currentTimeMillis());
                        } else if (requestEntity.getStatus().equals(RequestStatus.PENDING)) {
                            requestEntity.setUpdateTime(System.currentTimeMillis());
                            requestEntity.setStatus(RequestStatus.ACCEPTED);
                        }
                        daoSession.getFriendReqEntityDao().update(requestEntity);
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
            }
        });
    }

    /**
     * Bulk-deletes every request row for the uid without detaching already loaded entities from
     * greenDAO's identity scope. The callback runs only when a session exists.
     */
    public void deleteFriendRequest(final String uid, final DataListener<Void> callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
                if (daoSession != null) {
                    daoSession.getFriendReqEntityDao().queryBuilder().where(FriendReqEntityDao.Properties.Uid.eq(uid))
                            .buildDelete().executeDeleteWithoutDetachingEntities();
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
     * Newest update time first; an immutable empty list when there is no session.
     */
    public List<FriendRequest> getFriendRequests() {
        BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
        List<FriendRequest> requestEntities;
        if (daoSession != null) {
            requestEntities = daoSession.getFriendReqEntityDao().queryBuilder()
                    .orderDesc(FriendReqEntityDao.Properties.UpdateTime).build().list();
        } else {
            requestEntities = Collections.emptyList();
        }
        return requestEntities;
    }

    /**
     * Single request for the uid, or null when there is none or no session; unique() throws if the
     * table holds more than one for that uid.
     */
    public FriendRequest getFriendRequest(String uid) {
        BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
        if (daoSession != null) {
            return daoSession.getFriendReqEntityDao().queryBuilder().where(FriendReqEntityDao.Properties.Uid.eq(uid))
                    .build().unique();
        }
        return null;
    }

    /**
     * Runs synchronously in one greenDAO transaction; the entities must already exist as rows,
     * because update does not insert.
     */
    public void updateFriendRequests(List<FriendRequest> requestEntities) {
        BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
        if (daoSession != null) {
            daoSession.getFriendReqEntityDao().updateInTx(requestEntities);
        }
    }

    /**
     * Inserts only requests whose uid is not stored yet; an existing request keeps its stored
     * status and time even when the incoming copy differs.
     */
    public void saveFriendRequests(final List<FriendRequest> requestEntities) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
                if (daoSession != null) {
                    // Any exception in the loop skips setTransactionSuccessful, so endTransaction
                    // rolls back every insert of the batch and nothing is reported to the caller.
                    try {
                        daoSession.getDatabase().beginTransaction();
                        for (FriendRequest requestEntity : requestEntities) {
                            FriendRequest localRequest = daoSession.getFriendReqEntityDao()
                                    .queryBuilder().where(FriendReqEntityDao.Properties.Uid.eq(requestEntity.getUid()))
                                    .build().unique();
                            if (localRequest == null) {
                                daoSession.getFriendReqEntityDao().insert(requestEntity);
                            }
                        }
                        daoSession.getDatabase().setTransactionSuccessful();
                    } catch (Exception e) {
                    } finally {
                        daoSession.getDatabase().endTransaction();
                    }
                }
            }
        });
    }
}

/*
 * Caches phone contacts matched against users in the ContactMatched table through greenDAO. Writes
 * (saveMatchedContacts, updateMatched) are posted to the injected Handler and run on its thread in
 * posting order. The read methods query synchronously on the caller's thread, so a read made right
 * after a write may not see it yet. Each method fetches the DAO session from DbManager on every
 * call. When there is no session, a writer does nothing and a reader returns null, false or an
 * empty list. Rows are located by their Mobile column, except in getMatchedByMobiles, which
 * filters on ContactMobile.
 */
package com.belrebex.qoffice.biz.friends.data;

import android.os.Handler;
import android.text.TextUtils;

import com.belrebex.component.util.DensityUtil;
import com.belrebex.core.db.DbManager;
import com.belrebex.core.db.generator.ContactMatchedDao;
import com.belrebex.core.db.generator.ContactMatchedEntity;
import com.belrebex.core.db.generator.BaseDaoSession;
import com.belrebex.qoffice.biz.friends.model.ContactsMatchedVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录缓存
 */
public class ContactsMatchedStore {

    /**
     * Thread that every write runs on; this class only posts Runnables to it.
     */
    private Handler handler;

    public ContactsMatchedStore(Handler handler) {
        this.handler = handler;
    }

    /**
     * 保存通讯录好友
     */
    public void saveMatchedContacts(final List<ContactMatchedEntity> entities) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
                if (daoSession != null) {
                    try {
                        // One transaction covers the whole batch: if any query or insert throws,
                        // endTransaction in finally runs without setTransactionSuccessful, so the
                        // batch rolls back, and the exception leaves the Runnable on the handler
                        // thread.
                        daoSession.getDatabase().beginTransaction();
                        for (ContactMatchedEntity entity : entities) {
                            // Looks up an existing row with SQL LIKE, using the incoming mobile as
                            // the pattern; unique() throws if more than one row matches, which
                            // aborts the whole batch.
                            ContactMatchedEntity contactMatched = daoSession.getContactMatchedDao()
                                    .queryBuilder()
                                    .where(ContactMatchedDao.Properties.Mobile.like(entity.getMobile()))
                                    .build().unique();
                            if (contactMatched == null) {
                                daoSession.getContactMatchedDao().insert(entity);
                            } else if (TextUtils.isEmpty(contactMatched.getUid()) && contactMatched.getType() != entity.getType()) {
                                contactMatched.setType(entity.getType());
                                daoSession.getContactMatchedDao().update(contactMatched);
                            }
                        }
                        daoSession.getDatabase().setTransactionSuccessful();
                    } finally {
                        daoSession.getDatabase().endTransaction();
                    }
                }
            }
        });
    }

    /**
     * Converts every cached row into a ContactsMatchedVo. It returns null, not an empty list, when
     * there is no session or the table is empty, so callers must check for null.
     */
    public List<ContactsMatchedVo> getAllMatched() {
        BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
        List<ContactsMatchedVo> contactsMatchedEntities = null;
        if (daoSession != null) {
            List<ContactMatchedEntity> entities = daoSession.getContactMatchedDao().loadAll();
            if (entities != null && entities.size() > 0) {
                contactsMatchedEntities = new ArrayList<>();
                for (ContactMatchedEntity e : entities) {
                    ContactsMatchedVo vo = new ContactsMatchedVo();
                    vo.dbToConvert(e);
                    contactsMatchedEntities.add(vo);
                }
            }
        }
        return contactsMatchedEntities;
    }

    /**
     * Same conversion as getAllMatched, limited to rows whose uid is neither null nor the empty
     * string, i.e. contacts already linked to a user; also null when none qualify.
     */
    public List<ContactsMatchedVo> getMatchedWithUid() {
        BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
        List<ContactsMatchedVo> contactsMatchedEntities = null;
        if (daoSession != null) {
            List<ContactMatchedEntity> entities = daoSession.getContactMatchedDao().queryBuilder()
                    .where(ContactMatchedDao.Properties.Uid.notEq(""), ContactMatchedDao.Properties.Uid.isNotNull())
                    .build().list();
            if (entities != null && entities.size() > 0) {
                contactsMatchedEntities = new ArrayList<>();
                for (ContactMatchedEntity e : entities) {
                    ContactsMatchedVo vo = new ContactsMatchedVo();
                    vo.dbToConvert(e);
                    contactsMatchedEntities.add(vo);
                }
            }
        }
        return contactsMatchedEntities;
    }

    /**
     * Mobile column of every cached row, or null when there is no session or no rows.
     */
    public List<String> getMatchedMobiles() {
        BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
        List<String> matchedMobiles = null;
        if (daoSession != null) {
            List<ContactMatchedEntity> entities = daoSession.getContactMatchedDao().loadAll();
            if (entities != null && entities.size() > 0) {
                matchedMobiles = new ArrayList<>(entities.size());
                for (ContactMatchedEntity e : entities) {
                    matchedMobiles.add(e.getMobile());
                }
            }
        }
        return matchedMobiles;
    }

    /**
     * Unlike the other readers, this always returns a non-null list, empty when there is no
     * session or no match; mobiles itself must be non-null. Up to 500 numbers run one IN query;
     * 501 or more are partitioned with size 500 and each sublist is queried in turn, keeping the
     * bound parameters per statement bounded.
     */
    public List<ContactsMatchedVo> getMatchedByMobiles(List<String> mobiles) {
        BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
        List<ContactsMatchedVo> matchedList = new ArrayList<>();
        if (daoSession != null) {
            if (mobiles.size() > 500) {
                List<List<String>> paths = DensityUtil.partition(mobiles, 500);
                for (List<String> list : paths) {
                    appendMatchedByMobiles(daoSession, matchedList, list);
                }
            } else {
                appendMatchedByMobiles(daoSession, matchedList, mobiles);
            }
        }
        return matchedList;
    }

    /**
     * Appends the rows whose ContactMobile is in the list to matchedList as view objects, so
     * results of successive chunk queries accumulate in one list in query order.
     */
    private void appendMatchedByMobiles(BaseDaoSession daoSession, List<ContactsMatchedVo> matchedList, List<String> list) {
        List<ContactMatchedEntity> entities;
        entities = daoSession.getContactMatchedDao()
                .queryBuilder()
                .where(ContactMatchedDao.Properties.ContactMobile.in(list))
                .build().list();
        if (entities != null && entities.size() > 0) {
            for (ContactMatchedEntity e : entities) {
                ContactsMatchedVo vo = new ContactsMatchedVo();
                vo.dbToConvert(e);
                matchedList.add(vo);
            }
        }
    }

    /**
     * 设置手机号码用户的uid
     */
    public void updateMatched(final ContactsMatchedVo vo) {
        // Runs later on the handler thread, and no callback reports completion. If no row matches
        // the vo's mobile, nothing is written. Otherwise both uid and type are overwritten, so
        // with a non-empty uid the row then shows up in getMatchedWithUid.
        handler.post(new Runnable() {
            @Override
            public void run() {
                BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
                if (daoSession != null) {
                    ContactMatchedEntity entity = daoSession.getContactMatchedDao()
                            .queryBuilder()
                            .where(ContactMatchedDao.Properties.Mobile.like(vo.getMobile()))
                            .build().unique();
                    if (entity != null) {
                        entity.setUid(vo.getUid());
                        entity.setType(vo.getType());
                        daoSession.getContactMatchedDao().update(entity);
                    }
                }
            }
        });
    }

    /**
     * Synchronous check using the same LIKE lookup as the writers; false also when there is no
     * session, and unique() throws if several rows match.
     */
    public boolean hasMatched(String mobile) {
        BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
        if (daoSession != null) {
            ContactMatchedEntity entity = daoSession.getContactMatchedDao()
                    .queryBuilder()
                    .where(ContactMatchedDao.Properties.Mobile.like(mobile))
                    .build().unique();
            return entity != null;
        }
        return false;
    }
}

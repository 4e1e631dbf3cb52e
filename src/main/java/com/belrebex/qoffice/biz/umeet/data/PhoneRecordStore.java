/*
 * Reads, writes and deletes PhoneRecord rows through greenDAO, converting rows to PhoneRecordVo
 * with setFromDb and back with getFromDb. Saves can be deferred: saveRecordsAsync wraps its
 * arguments in a SaveRecordsTask and posts it to the Handler given at construction, which later
 * runs the static insertRecords on that handler's thread. The other methods run on the caller's
 * thread. Inserts with needTag set, and every delete that reaches the database, post a
 * UmeetHistoryTagEvent on the default EventBus so listeners can react to the change.
 */
package com.belrebex.qoffice.biz.umeet.data;

import android.os.Handler;
import android.text.TextUtils;

import com.belrebex.core.db.DbManager;
import com.belrebex.core.db.generator.BaseDaoSession;
import com.belrebex.core.db.generator.PhoneRecord;
import com.belrebex.core.db.generator.PhoneRecordDao;
import com.belrebex.core.eventbus.UmeetHistoryTagEvent;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.umeet.model.PhoneRecordVo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import org.greenrobot.greendao.Property;

/**
 * Store for PhoneRecord rows. Every method does nothing, or returns an empty list or null, when
 * DbManager has no BaseDaoSession.
 */
public class PhoneRecordStore {

    /**
     * Used only by saveRecordsAsync to queue saves.
     */
    private Handler handler;

    public PhoneRecordStore(Handler handler) {
        this.handler = handler;
    }

    /**
     * Returns at once and the insert runs later on the handler's thread; the task keeps this same
     * list object, so changes made to it before then are what gets saved.
     */
    public void saveRecordsAsync(List<PhoneRecordVo> recordVos, boolean deleteAll, boolean needTag) {
        handler.post(SaveRecordsTask.create(recordVos, deleteAll, needTag));
    }

    /**
     * Static and package-visible so SaveRecordsTask can call it without a store instance.
     */
    static void insertRecords(List<PhoneRecordVo> recordVos, boolean deleteAll, boolean needTag) {
        BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
        // An empty list returns here before deleteAll, so deleteAll=true with no records leaves
        // the table untouched and posts no event.
        if (daoSession == null || recordVos.size() <= 0) {
            return;
        }
        // Clearing first means the table ends up holding just these records rather than merging
        // them with older ones.
        if (deleteAll) {
            daoSession.getPhoneRecordDao().deleteAll();
        }
        List<PhoneRecord> records = new ArrayList<>();
        for(PhoneRecordVo recordVo : recordVos) {
            records.add(recordVo.getFromDb());
        }
        // Writes all rows in one transaction; a row whose key already exists is overwritten
        // instead of duplicated.
        daoSession.getPhoneRecordDao().insertOrReplaceInTx(records);
        // The event carries only the first record: for a list of three, recordVos.get(0) is sent.
        // The size check above makes get(0) valid.
        if (needTag) {
            EventBus.getDefault().post(new UmeetHistoryTagEvent(recordVos.get(0)));
        }
    }

    /**
     * Loads the whole table newest first by Time; an empty table gives an empty list, never null.
     */
    public List<PhoneRecordVo> getAllRecords() {
        List<PhoneRecordVo> recordVos = new ArrayList<PhoneRecordVo>();
        BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
        if (daoSession == null) {
            return recordVos;
        }
        List<PhoneRecord> records = daoSession.getPhoneRecordDao().queryBuilder().orderDesc(new Property[]{PhoneRecordDao.Properties.Time}).list();
        if (records != null && records.size() > 0) {
            for (PhoneRecord record : records) {
                PhoneRecordVo vo = new PhoneRecordVo();
                vo.setFromDb(record);
                recordVos.add(vo);
            }
        }
        return recordVos;
    }

    /**
     * limit(1) after the descending Time sort fetches only the newest row; an empty table returns
     * null, the same as a missing session.
     */
    public PhoneRecordVo getLatestRecord() {
        BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
        PhoneRecordVo recordVo = null;
        if (daoSession == null) {
            return recordVo;
        }
        List<PhoneRecord> records = daoSession.getPhoneRecordDao().queryBuilder()
                .orderDesc(new Property[]{PhoneRecordDao.Properties.Time}).limit(1).list();
        if (records != null && records.size() > 0) {
            recordVo = new PhoneRecordVo();
            recordVo.setFromDb(records.get(0));
        }
        return recordVo;
    }

    /**
     * Every row whose SeqId equals key is returned, possibly several, with no ordering set.
     */
    public List<PhoneRecordVo> getRecordsByKey(long key) {
        List<PhoneRecordVo> recordVos = new ArrayList<PhoneRecordVo>();
        BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
        if (daoSession == null) {
            return recordVos;
        }
        List<PhoneRecord> records = daoSession.getPhoneRecordDao().queryBuilder()
                .where(PhoneRecordDao.Properties.SeqId.eq(Long.valueOf(key)), new WhereCondition[0]).list();
        if (records != null && records.size() > 0) {
            for (PhoneRecord record : records) {
                PhoneRecordVo vo = new PhoneRecordVo();
                vo.setFromDb(record);
                recordVos.add(vo);
            }
        }
        return recordVos;
    }

    /**
     * Matches rows whose Md5Tag equals nameOrPhone and whose Type equals type; a non-empty uid
     * also requires the Date column to equal uid. TextUtils.isEmpty treats null and "" alike, so
     * either one takes the looser branch. No ordering is set.
     */
    public List<PhoneRecordVo> queryRecords(String nameOrPhone, String uid, int type) {
        List<PhoneRecordVo> recordVos = new ArrayList<>();
        BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
        if (daoSession == null) {
            return recordVos;
        }
        PhoneRecordDao phoneRecordDao = daoSession.getPhoneRecordDao();
        Query<PhoneRecord> recordG;
        if (!TextUtils.isEmpty(uid)) {
            // and() on a queryBuilder only builds a condition; that builder is dropped and a fresh
            // one applies the condition below.
            WhereCondition memberSql = phoneRecordDao.queryBuilder().and(
                    PhoneRecordDao.Properties.Md5Tag.eq(nameOrPhone),
                    PhoneRecordDao.Properties.Date.eq(uid),
                    PhoneRecordDao.Properties.Type.eq(Integer.valueOf(type)));

            recordG = phoneRecordDao.queryBuilder().where(memberSql,
                    new WhereCondition[0]).build();
        } else {
            WhereCondition createCall = phoneRecordDao.queryBuilder().and(
                    PhoneRecordDao.Properties.Md5Tag.eq(nameOrPhone),
                    PhoneRecordDao.Properties.Type.eq(Integer.valueOf(type)));
            recordG = phoneRecordDao.queryBuilder().where(createCall,
                    new WhereCondition[0]).build();
        }
        List<PhoneRecord> dbRecords = recordG.list();
        if (dbRecords != null && dbRecords.size() > 0) {
            for (PhoneRecord dbRecord : dbRecords) {
                PhoneRecordVo phoneRecordVo = new PhoneRecordVo();
                phoneRecordVo.setFromDb(dbRecord);
                recordVos.add(phoneRecordVo);
            }
        }
        return recordVos;
    }

    /**
     * Matches like queryRecords, except a row whose Duration is 0 is kept only if its CreateId is
     * the signed-in uid. For example, a zero-Duration row created by another user is dropped,
     * while one created by the current user, or any row with nonzero Duration, is returned.
     */
    public List<PhoneRecordVo> queryRecordsForUser(String nameOrPhone, String uid, int type) {
        String currentUid = AccountManager.getInstance().getUid();
        List<PhoneRecordVo> recordVos = new ArrayList<>();
        BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
        if (daoSession == null) {
            return recordVos;
        }
        PhoneRecordDao phoneRecordDao = daoSession.getPhoneRecordDao();
        Query<PhoneRecord> recordG;
        if (!TextUtils.isEmpty(uid)) {
            WhereCondition memberSql = phoneRecordDao.queryBuilder().and(
                    PhoneRecordDao.Properties.Md5Tag.eq(nameOrPhone),
                    PhoneRecordDao.Properties.Date.eq(uid),
                    PhoneRecordDao.Properties.Type.eq(Integer.valueOf(type)),
                    PhoneRecordDao.Properties.Duration.notEq(Integer.valueOf(0)));

            // 或者记录属于当前登录用户
            WhereCondition myCall = phoneRecordDao.queryBuilder().and(
                    PhoneRecordDao.Properties.Md5Tag.eq(nameOrPhone),
                    PhoneRecordDao.Properties.Date.eq(uid),
            PhoneRecordDao.Properties.Type.eq(Integer.valueOf(type)),
                    PhoneRecordDao.Properties.CreateId.eq(currentUid));

            // whereOr joins both conditions in one SQL query, so a row matching both comes back
            // once.
            recordG = phoneRecordDao.queryBuilder().whereOr(memberSql, myCall,
                    new WhereCondition[0]).build();
        } else {
            WhereCondition createCall = phoneRecordDao.queryBuilder().and(
                    PhoneRecordDao.Properties.Md5Tag.eq(nameOrPhone),
                    PhoneRecordDao.Properties.Type.eq(Integer.valueOf(type)),
                    PhoneRecordDao.Properties.Duration.notEq(Integer.valueOf(0)));

            // 或者记录属于当前登录用户
            WhereCondition myCall = phoneRecordDao.queryBuilder().and(
                    PhoneRecordDao.Properties.Md5Tag.eq(nameOrPhone),
                    PhoneRecordDao.Properties.Type.eq(Integer.valueOf(type)),
                    PhoneRecordDao.Properties.CreateId.eq(currentUid));
            recordG = phoneRecordDao.queryBuilder().whereOr(createCall, myCall,
                    new WhereCondition[0]).build();
        }
        List<PhoneRecord> dbRecords = recordG.list();
        if (dbRecords != null && dbRecords.size() > 0) {
            for (PhoneRecord dbRecord : dbRecords) {
                PhoneRecordVo phoneRecordVo = new PhoneRecordVo();
                phoneRecordVo.setFromDb(dbRecord);
                recordVos.add(phoneRecordVo);
            }
        }
        return recordVos;
    }

    /**
     * Each Vo is turned back into an entity and deleted by its key in one transaction; the event
     * is posted with null, naming no record, even when the list is empty.
     */
    public void deleteRecords(List<PhoneRecordVo> recordVos) {
        BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
        if (daoSession == null) {
            return;
        }
        PhoneRecordDao phoneRecordDao = daoSession.getPhoneRecordDao();
        List<PhoneRecord> records = new ArrayList<>();
        for(PhoneRecordVo recordVo : recordVos) {
            records.add(recordVo.getFromDb());
        }
        phoneRecordDao.deleteInTx(records);
        EventBus.getDefault().post(new UmeetHistoryTagEvent(null));
    }

    /**
     * Deletes every row with SeqId equal to key in one SQL DELETE;
     * executeDeleteWithoutDetachingEntities leaves already loaded matching entities attached to
     * the DAO's identity scope.
     */
    public void deleteRecordsByKey(long key) {
        BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
        if (daoSession == null) {
            return;
        }
        QueryBuilder<PhoneRecord> deleteBuilder = daoSession.getPhoneRecordDao().queryBuilder();
        deleteBuilder.where(PhoneRecordDao.Properties.SeqId.eq(Long.valueOf(key)), new WhereCondition[0]);
        deleteBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
        EventBus.getDefault().post(new UmeetHistoryTagEvent(null));
    }

    /**
     * A null or empty key list returns before the database is touched and posts no event;
     * otherwise SeqId.in(keys) removes all matching rows in one DELETE.
     */
    public void deleteRecordsByKeys(List<Long> keys) {
        if (keys == null || keys.isEmpty()) {
            return;
        }
        BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
        if (daoSession == null) {
            return;
        }
        QueryBuilder<PhoneRecord> deleteBuilder = daoSession.getPhoneRecordDao().queryBuilder();
        deleteBuilder.where(PhoneRecordDao.Properties.SeqId.in(keys), new WhereCondition[0]);
        deleteBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
        EventBus.getDefault().post(new UmeetHistoryTagEvent(null));
    }
}

/*
 * Lazily created singleton that writes StepRecord rows and reads them back by time, through the
 * DAO session from DatabaseManager.
 */
package com.belrebex.pedometer.data;

import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.db.generator.BaseDaoSession;
import com.belrebex.core.db.generator.StepRecord;

public class StepDataStore {
    private static StepDataStore instance = null;

    public static StepDataStore getInstance() {
        // The null check is repeated inside the lock, so threads racing past the first check
        // create only one instance.
        if (instance == null) {
            synchronized (StepDataStore.class) {
                if (instance == null) {
                    instance = new StepDataStore();
                }
            }
        }

        return instance;
    }

    /**
     * 保存步数记录
     */
    public void saveSteps(long time, int steps, int type) {
        BaseDaoSession session = DatabaseManager.getInstance().getDaoSession();
        // When there is no session, the save is skipped without any error.
        if (session != null) {
            StepRecord record = new StepRecord();
            record.setTime(Long.valueOf(time));
            record.setSteps(Integer.valueOf(steps));
            record.setType(Integer.valueOf(type));
            // insertOrReplace overwrites a record with the same key instead of adding a duplicate.
            session.getStepRecordDao().insertOrReplace(record);
        }
    }

    /**
     * 查找步数记录
     */
    public StepRecord getStepRecord(long time) {
        BaseDaoSession session = DatabaseManager.getInstance().getDaoSession();
        if (session != null) {
            StepRecord record = session.getStepRecordDao().load(time);
            if (record != null) {
                return record;
            }
        }

        // Returns null both when there is no session and when no record matches the time.
        return null;
    }
}

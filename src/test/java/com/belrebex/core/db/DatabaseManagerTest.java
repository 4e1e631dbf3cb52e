package com.belrebex.core.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.belrebex.core.db.generator.DaoSession;
import com.belrebex.core.db.generator.DaoSession2;
import com.belrebex.core.db.generator.StepRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DatabaseManagerTest {

    /** init opens the app database; the step store then saves and reads a record by its time. */
    @Test
    public void initOpensTheDatabaseThatStoresUse() {
        Application app = RuntimeEnvironment.getApplication();
        DatabaseManager manager = DatabaseManager.getInstance();
        manager.init(app);
        DaoSession session = manager.getDaoSession();
        manager.init(app);
        assertSame(session, manager.getDaoSession());
        assertTrue(new java.io.File(((android.database.sqlite.SQLiteDatabase) session.getDatabase().getRawDatabase()).getPath()).getName().equals(DatabaseManager.DATABASE_NAME));

        // StepDataStore.saveRecord twice for one time slot, then getRecord
        DaoSession2 session2 = manager.getDaoSession();
        for (int steps : new int[]{120, 480}) {
            StepRecord record = new StepRecord();
            record.setTime(Long.valueOf(1000L));
            record.setSteps(Integer.valueOf(steps));
            record.setType(Integer.valueOf(0));
            session2.getStepRecordDao().insertOrReplace(record);
        }
        session.clear();
        assertEquals(Integer.valueOf(480), session2.getStepRecordDao().load(1000L).getSteps());
        assertNull(session2.getStepRecordDao().load(2000L));
    }
}

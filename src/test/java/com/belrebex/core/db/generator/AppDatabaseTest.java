/*
 * Opens a greenDAO database file through DaoMaster.DevOpenHelper before each test and closes it
 * after. Rows are written and read through the generated DAOs of one DaoSession, or through
 * hand-written SQL built from the DAOs' column names. The tests cover replacement by key, filtered
 * and ordered queries with a limit, and the session's identity cache. Several steps call
 * session.clear() first, so the next load reads the database instead of returning an object the
 * session already holds.
 */
package com.belrebex.core.db.generator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.belrebex.core.db.entity.BookMeetingRoomEntity;
import com.belrebex.core.db.entity.TeamScheduleEntity;
import com.belrebex.core.db.entity.WorkbenchEntity;

import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.SqlUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The app database under Robolectric: DaoMaster creates the tables in a database file, and rows
 * are written and read back the way the data managers do it (the managers themselves wait for
 * their features to compile).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppDatabaseTest {

    /**
     * The first test opens a second helper on this same name to reach the same file.
     */
    private static final String NAME = "app-test.db";

    /**
     * Kept so close() can release the database after each test. The session is shared by every DAO
     * a test uses.
     */
    private DaoMaster.DevOpenHelper helper;
    private DaoSession session;

    @Before
    public void open() {
        helper = new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), NAME);
        // Opening the writable database is what makes DaoMaster create the tables on a new file.
        session = new DaoMaster(helper.getWritableDb()).newSession();
    }

    @After
    public void close() {
        helper.close();
    }

    private static TeamScheduleEntity schedule(long id, String content) {
        TeamScheduleEntity entity = new TeamScheduleEntity();
        entity.setId(id);
        entity.setTeamId(7);
        entity.setContent(content);
        entity.setMembers("[{\"uid\":\"u1\"}]");
        return entity;
    }

    /** TeamScheduleRepository: save, load by Id, upsert, and the delete GetDetailObserver asks for. */
    @Test
    public void teamScheduleIsSavedReplacedAndDeletedByItsId() {
        BaseDaoSession session2 = session;
        TeamScheduleEntityDao dao = session2.getTeamScheduleEntityDao();
        dao.insert(schedule(41, "weekly"));
        // Same key 41, so insertOrReplace overwrites "weekly". A plain insert with that key would
        // fail on the primary-key conflict.
        dao.insertOrReplace(schedule(41, "weekly, moved"));
        dao.insert(schedule(42, "review"));

        // a second helper on the same file sees what the first one wrote
        DaoMaster.DevOpenHelper other = new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), NAME);
        // A fresh session on a second helper has no cached entities, so this read shows what is in
        // the file.
        TeamScheduleEntity read = new DaoMaster(other.getWritableDb()).newSession().getTeamScheduleEntityDao()
                .queryBuilder().where(TeamScheduleEntityDao.Properties.Id.eq(41L)).unique();
        assertEquals("weekly, moved", read.getContent());
        assertEquals("[{\"uid\":\"u1\"}]", read.getMembers());
        other.close();

        dao.deleteByKey(41L);
        assertNull(dao.queryBuilder().where(TeamScheduleEntityDao.Properties.Id.eq(41L)).unique());
        // Deleting key 41 leaves only schedule 42, hence a count of 1.
        assertEquals(1, dao.count());
    }

    /** TaskLocalStore.queryRecentTasks: Type and Status conditions, newest id first, at most 20. */
    @Test
    public void recentTasksAreFilteredAndNewestFirst() {
        TaskEntityDao dao = session.getTaskEntityDao();
        // Of the 25 tasks, id 24 fails the Type filter and id 23 fails the Status filter, which
        // leaves 23 matches.
        for (long id = 1; id <= 25; id++) {
            TaskEntity task = new TaskEntity();
            task.setId(id);
            task.setType(id == 24 ? 1 : 2);
            task.setStatus(id == 23 ? 0 : 1);
            task.setTitle("task " + id);
            dao.insert(task);
        }
        List<TaskEntity> recent = dao.queryBuilder()
                .where(TaskEntityDao.Properties.Type.eq(2), TaskEntityDao.Properties.Status.eq(1))
                .orderDesc(TaskEntityDao.Properties.Id).limit(20).build().list();
        assertEquals(20, recent.size());
        // Newest first, the matches run 25, 22, 21 and on down. Index k from 1 holds id 23-k, so
        // the limit of 20 ends at id 4 and ids 3 to 1 are cut.
        assertEquals(Long.valueOf(25), recent.get(0).getId());
        assertEquals(Long.valueOf(22), recent.get(1).getId());
        assertEquals(Long.valueOf(4), recent.get(19).getId());

        // TaskLocalStore.updateFlagSql and the counter update
        String sql = SqlUtils.createSqlUpdate("TASK_ENTITY", new String[]{TaskEntityDao.Properties.Flag.columnName},
                new String[]{TaskEntityDao.Properties.Id.columnName});
        // The generated statement has SET before WHERE, so the bind values are the flag 1 first
        // and the id 25 second.
        dao.getDatabase().execSQL(sql, new String[]{"1", "25"});
        // Without clear(), load would return the cached task whose flag is still unset, because
        // execSQL bypasses the session.
        session.clear();
        TaskEntity task = dao.load(25L);
        assertTrue(task.getFlag());
        task.setReplyCount(5);
        dao.update(task);
        session.clear();
        assertEquals(Integer.valueOf(5), dao.load(25L).getReplyCount());
    }

    /** DbContactManager's own SQL runs against the USER table that UserDao creates. */
    @Test
    public void contactManagerSqlMatchesTheUserTable() {
        UserDao dao = session.getUserDao();
        // Uids 3 and 1 go to department 5 and uid 2 to department 6. Each sequence equals its uid.
        for (long uid : new long[]{3, 1, 2}) {
            ContactEntity user = new ContactEntity();
            user.setUid(uid);
            user.setOrgId(10);
            user.setDepartmentId(uid == 2 ? 6 : 5);
            user.setSequence((int) uid);
            user.setName("user " + uid);
            dao.insert(user);
        }
        // The raw update bypasses the session, so clear() must follow before reading the email
        // back.
        dao.getDatabase().execSQL("update USER set EMAIL=? where ORG_ID=? and UID=?", new Object[]{"a@b.c", 10L, 3L});
        session.clear();

        List<ContactEntity> department = dao.queryBuilder()
                .where(UserDao.Properties.OrgId.eq(10L), UserDao.Properties.DepartmentId.eq(5L))
                .orderAsc(UserDao.Properties.Sequence).list();
        assertEquals(2, department.size());
        // Ordering by sequence puts uid 1 before uid 3, and uid 3 carries the email set above.
        assertEquals(1, department.get(0).getUid());
        assertEquals("a@b.c", department.get(1).getEmail());

        // Column names come from UserDao.Properties, so the query follows the generated schema.
        // Only uid 2 is in department 6.
        Cursor cursor = dao.getDatabase().rawQuery("select " + UserDao.Properties.Uid.columnName + " from USER where "
                + UserDao.Properties.OrgId.columnName + " = ? and " + UserDao.Properties.DepartmentId.columnName + " = ? ",
                new String[]{"10", "6"});
        assertTrue(cursor.moveToFirst());
        assertEquals(2, cursor.getLong(0));
        cursor.close();
    }

    /** MeetingRoomDbStore: saving a booking again replaces it, and ids keep growing for paging. */
    @Test
    public void bookingSavedAgainReplacesItsRow() {
        BookMeetingRoomEntityDao dao = session.getBookMeetingRoomEntityDao();
        BookMeetingRoomEntity first = new BookMeetingRoomEntity();
        first.setBid(900);
        first.setOrgId(10);
        dao.insertOrReplace(first);
        BookMeetingRoomEntity again = new BookMeetingRoomEntity();
        again.setBid(900);
        again.setOrgId(10);
        again.setIsPushed(true);
        dao.insertOrReplace(again);

        List<BookMeetingRoomEntity> rows = dao.queryBuilder().where(BookMeetingRoomEntityDao.Properties.Bid.eq(900L)).list();
        assertEquals(1, rows.size());
        assertTrue(rows.get(0).getIsPushed());
        // One row for bid 900 plus a larger id for the second save means the replace removed the
        // old row and inserted a new one.
        assertTrue(again.getId() > first.getId());
    }

    /** A workbench row read from the session is attached, so its own update() writes it. */
    @Test
    public void workbenchEntityUpdatesItself() {
        WorkbenchEntityDao dao = session.getWorkbenchEntityDao();
        WorkbenchEntity entity = new WorkbenchEntity();
        entity.setBid(12);
        entity.setTitle("call back");
        entity.setRemindTime(1000L);
        entity.setLargeType(0);
        dao.insertOrReplace(entity);
        session.clear();

        // unique() returns null if nothing matches, and the next line would then fail.
        WorkbenchEntity read = dao.queryBuilder()
                .where(WorkbenchEntityDao.Properties.Time.ge(500L), WorkbenchEntityDao.Properties.Time.le(1500L),
                        WorkbenchEntityDao.Properties.LargeType.eq(0)).unique();
        read.setReadStatus(1);
        // An entity read through the session is attached to its DAO, which lets its own update()
        // write the change.
        read.update();
        session.clear();
        assertEquals(Integer.valueOf(1), dao.load(read.getId()).getReadStatus());
    }

    /** A repeating item falls on several days with one bid: each day keeps its own row. */
    @Test
    public void repeatingWorkbenchItemKeepsARowADay() {
        WorkbenchEntityDao dao = session.getWorkbenchEntityDao();
        List<WorkbenchEntity> days = new java.util.ArrayList<>();
        for (long day = 1; day <= 3; day++) {
            WorkbenchEntity entity = new WorkbenchEntity();
            entity.setBid(7);
            // Each copy is one day of milliseconds apart, for example day 2 gives 172800000.
            entity.setRemindTime(day * 86400000L);
            entity.setLargeType(0);
            days.add(entity);
        }
        // Three rows with one bid means bid is not a replace key for this table.
        dao.insertInTx(days);
        session.clear();

        assertEquals(3, dao.queryBuilder().where(WorkbenchEntityDao.Properties.Bid.eq(7)).list().size());
    }

    /**
     * CommentRepository deletes through a query, which leaves the deleted rows in the session's
     * cache; clear() drops them, so a later read no longer returns them.
     */
    @Test
    public void clearDropsRowsDeletedBehindTheCache() {
        CommentEntityDao dao = session.getCommentEntityDao();
        CommentEntity comment = new CommentEntity();
        comment.setTid(5);
        comment.setType(1);
        comment.setContent("ok");
        // insert returns the new row id and keeps the entity in the session's identity cache.
        long id = dao.insert(comment);

        dao.queryBuilder().where(CommentEntityDao.Properties.Tid.eq(5L), CommentEntityDao.Properties.Type.eq(1))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        // The row is gone from the table, but load still returns the same cached object.
        assertSame(comment, dao.load(id));
        session.clear();
        assertNull(dao.load(id));
    }
}

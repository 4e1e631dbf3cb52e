/*
 * Keeps a local greenDAO table of task rows in step with the caller and the server, and answers
 * list queries against it. Some writes post a Runnable to the injected Handler so they run in
 * order on that handler's thread; the rest, and every read, run at once on the caller's thread.
 * The post* methods only wrap their synchronous counterparts in such a Runnable. Every method
 * fetches the DaoSession from the DatabaseManager singleton anew and does nothing, or returns
 * null, when it is null. Rows are keyed by task id, and lookups by id use unique(), so they expect
 * at most one row per id.
 */
package com.belrebex.qoffice.biz.task.local;

import android.os.Handler;

import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.db.generator.DaoSession;
import com.belrebex.core.db.generator.TaskEntity;
import com.belrebex.core.db.generator.TaskEntityDao;
import com.belrebex.qoffice.biz.task.local.mapper.TaskEntityMapper;
import com.belrebex.qoffice.biz.task.model.SimpleTaskVO;
import com.belrebex.qoffice.biz.task.model.TaskVO;
import com.belrebex.qoffice.biz.task.util.TaskSortUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.internal.SqlUtils;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class TaskLocalStore {
    /**
     * Posted work runs in post order on this handler's thread, so two posted writes to one task
     * apply in the order requested; unposted methods bypass this queue and can interleave with it.
     */
    private Handler handler;
    public TaskLocalStore(Handler handler) {
        this.handler = handler;
    }

    /**
     * Inserts without looking for an existing row, so a task id already in the table makes the
     * insert fail; use insertIfAbsent or saveTask when the row may exist.
     */
    public void insertTask(final TaskEntity entity) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession session = DatabaseManager.getInstance().getDaoSession();
                if (session == null)
                    return;
                TaskEntityDao dao = session.getTaskEntityDao();
                dao.insert(entity);

            }
        });
    }

    /**
     * The lookup and the insert sit in one posted Runnable, so other work on the same handler
     * cannot slip between them. An existing row is left as it is, not updated.
     */
    public void insertIfAbsent(final TaskEntity entity) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession session = DatabaseManager.getInstance().getDaoSession();
                if (session == null)
                    return;
                TaskEntityDao dao = session.getTaskEntityDao();
                TaskEntity gcloudTaskEntity = dao.queryBuilder().where(TaskEntityDao.Properties.Id.eq(entity.getId()))
                        .build().unique();
                if (gcloudTaskEntity == null) {
                    dao.insert(entity);
                }
            }
        });
    }

    /**
     * Overwrites every column of the row whose key matches the entity, so fields left unset on the
     * entity are written as well.
     */
    public void updateTask(final TaskEntity entity) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession session = DatabaseManager.getInstance().getDaoSession();
                if (session == null)
                    return;
                TaskEntityDao dao = session.getTaskEntityDao();
                dao.update(entity);
            }
        });
    }

    /**
     * Upsert from a view object: a new id is inserted as mapped, while a known id keeps its stored
     * row combined with the mapped one through merge.
     */
    public void saveTask(final TaskVO task) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession session = DatabaseManager.getInstance().getDaoSession();
                if (session == null)
                    return;
                TaskEntityDao dao = session.getTaskEntityDao();
                TaskEntity gcloudTaskEntity = dao.queryBuilder().where(TaskEntityDao.Properties.Id.eq(task.getTaskId()))
                        .build().unique();
                TaskEntityMapper converter = new TaskEntityMapper();
                TaskEntity incomingEntity = converter.toEntity(task);
                if (gcloudTaskEntity == null) {
                    dao.insert(incomingEntity);
                } else {
                    // What merge takes from the stored row decides which local-only fields survive
                    // a save.
                    gcloudTaskEntity = converter.merge(gcloudTaskEntity, incomingEntity);
                    dao.update(gcloudTaskEntity);
                }
            }
        });
    }

    /**
     * Not posted: the read and write happen on the caller's thread before this returns. An unknown
     * id is ignored.
     */
    public void updateStatus(final long taskId, final int status) {
        DaoSession session = DatabaseManager.getInstance().getDaoSession();
        if (session == null)
            return;
        TaskEntityDao dao = session.getTaskEntityDao();
        TaskEntity gcloudTaskEntity = dao.queryBuilder().where(TaskEntityDao.Properties.Id.eq(taskId))
                .build().unique();
        if (gcloudTaskEntity != null) {
            gcloudTaskEntity.setStatus(status);
            dao.update(gcloudTaskEntity);
        }
    }

    /**
     * Loads the whole row and writes it back; an unknown id is ignored. updateFlagSql changes the
     * same column without loading the row.
     */
    public void updateFlag(final long taskId, final boolean starred) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession session = DatabaseManager.getInstance().getDaoSession();
                if (session == null)
                    return;
                TaskEntityDao dao = session.getTaskEntityDao();
                TaskEntity gcloudTaskEntity = dao.queryBuilder().where(TaskEntityDao.Properties.Id.eq(taskId))
                        .build().unique();
                if (gcloudTaskEntity != null) {
                    gcloudTaskEntity.setFlag(starred);
                    dao.update(gcloudTaskEntity);
                }
            }
        });
    }

    public void postUpdateTasks(final List<TaskEntity> tasks) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                updateTasks(tasks);
            }
        });
    }

    /**
     * Only refreshes rows that already exist; incoming tasks with no local row are skipped, unlike
     * syncTasks, which inserts them. Columns not copied below, such as status, flag, followers and
     * attachments, keep their local values.
     */
    public void updateTasks(List<TaskEntity> tasks) {
        DaoSession session = DatabaseManager.getInstance().getDaoSession();
        if (session == null)
            return;
        TaskEntityDao dao = session.getTaskEntityDao();
        for (TaskEntity incomingEntity: tasks) {
            TaskEntity gcloudTaskEntity = dao.queryBuilder().where(TaskEntityDao.Properties.Id.eq(incomingEntity.getId()))
                    .build().unique();
            if (gcloudTaskEntity != null) {
                gcloudTaskEntity.setContent(incomingEntity.getContent());
                gcloudTaskEntity.setCreatorUid(incomingEntity.getCreatorUid());
                gcloudTaskEntity.setCreatorName(incomingEntity.getCreatorName());
                gcloudTaskEntity.setAssigneeUid(incomingEntity.getAssigneeUid());
                gcloudTaskEntity.setCreateTime(incomingEntity.getCreateTime());
                gcloudTaskEntity.setAssigneeName(incomingEntity.getAssigneeName());
                gcloudTaskEntity.setRemindType(incomingEntity.getRemindType());
                gcloudTaskEntity.setRemindTime(incomingEntity.getRemindTime());
                gcloudTaskEntity.setPriority(incomingEntity.getPriority());
                gcloudTaskEntity.setMembers(incomingEntity.getMembers());
                // A missing local count counts as -1, so any incoming count marks new replies:
                // stored null and incoming 0 gives -1 < 0, true; stored 3 and incoming 3 gives
                // false; stored 3 and incoming 5 gives true. The incoming count is unboxed here,
                // so it must not be null.
                int oldCount = gcloudTaskEntity.getReplyCount() == null ? -1 : gcloudTaskEntity.getReplyCount();
                boolean newReply = oldCount < incomingEntity.getReplyCount();
                gcloudTaskEntity.setHasNewReply(newReply);
                gcloudTaskEntity.setReplyCount(incomingEntity.getReplyCount());
                gcloudTaskEntity.setUpdateTime(incomingEntity.getUpdateTime());
                gcloudTaskEntity.setProgress(incomingEntity.getProgress());
                gcloudTaskEntity.setSubTaskCount(incomingEntity.getSubTaskCount());
                dao.update(gcloudTaskEntity);
            }
        }

    }

    /**
     * Makes the table mirror the given list: known ids are refreshed, new ids inserted and all
     * other rows deleted. Runs on the caller's thread, and, unlike deleteTask, does not clear the
     * session afterwards.
     */
    public void syncTasks(List<TaskEntity> tasks) {
        DaoSession session = DatabaseManager.getInstance().getDaoSession();
        if (session == null)
            return;
        TaskEntityDao dao = session.getTaskEntityDao();

        // Collects every incoming id for the final delete. That delete ignores parent, type and
        // role, so the list must hold the whole set of tasks to keep, not just one screen's worth.
        List<Long> ids = new ArrayList<>();
        for (TaskEntity incomingEntity: tasks) {
            ids.add(incomingEntity.getId());
            TaskEntity gcloudTaskEntity = dao.queryBuilder().where(TaskEntityDao.Properties.Id.eq(incomingEntity.getId()))
                    .build().unique();
            if (gcloudTaskEntity != null) {
                gcloudTaskEntity.setContent(incomingEntity.getContent());
                gcloudTaskEntity.setCreatorUid(incomingEntity.getCreatorUid());
                gcloudTaskEntity.setCreatorName(incomingEntity.getCreatorName());
                gcloudTaskEntity.setAssigneeUid(incomingEntity.getAssigneeUid());
                gcloudTaskEntity.setCreateTime(incomingEntity.getCreateTime());
                gcloudTaskEntity.setAssigneeName(incomingEntity.getAssigneeName());
                gcloudTaskEntity.setRemindType(incomingEntity.getRemindType());
                gcloudTaskEntity.setRemindTime(incomingEntity.getRemindTime());
                gcloudTaskEntity.setPriority(incomingEntity.getPriority());
                gcloudTaskEntity.setMembers(incomingEntity.getMembers());
                // Same reply rule as in updateTasks: a null stored count becomes -1, so the first
                // synced count always sets the new-reply mark.
                int oldCount = gcloudTaskEntity.getReplyCount() == null ? -1 : gcloudTaskEntity.getReplyCount();
                boolean newReply = oldCount < incomingEntity.getReplyCount();
                gcloudTaskEntity.setHasNewReply(newReply);
                gcloudTaskEntity.setReplyCount(incomingEntity.getReplyCount());
                gcloudTaskEntity.setUpdateTime(incomingEntity.getUpdateTime());
                gcloudTaskEntity.setProgress(incomingEntity.getProgress());
                gcloudTaskEntity.setSubTaskCount(incomingEntity.getSubTaskCount());
                gcloudTaskEntity.setFollowers(incomingEntity.getFollowers());
                gcloudTaskEntity.setAttachments(incomingEntity.getAttachments());

                dao.update(gcloudTaskEntity);
            } else {
                // Each new task is inserted in a transaction of its own, one per loop pass.
                dao.insertInTx(incomingEntity);
            }
        }

        // drop local tasks that are no longer in the synced list
        dao.queryBuilder().where(TaskEntityDao.Properties.Id.notIn(ids)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public void postInsertTasks(final List<TaskEntity> tasks) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                insertTasks(tasks);
            }
        });
    }

    /**
     * One transaction for the whole batch; if an id is already present the insert fails and the
     * batch is not committed.
     */
    public void insertTasks(List<TaskEntity> tasks) {
        DaoSession session = DatabaseManager.getInstance().getDaoSession();
        if (session == null)
            return;
        TaskEntityDao dao = session.getTaskEntityDao();
        dao.insertInTx(tasks);
    }

    public void deleteTask(final long taskId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession session = DatabaseManager.getInstance().getDaoSession();
                if (session == null)
                    return;
                TaskEntityDao dao = session.getTaskEntityDao();
                // The bulk delete leaves already loaded entities cached in the session, so the
                // session is cleared next; without that, a later load by key could return the
                // cached copy of the deleted row.
                dao.queryBuilder().where(TaskEntityDao.Properties.Id.eq(taskId)).buildDelete().executeDeleteWithoutDetachingEntities();
                session.clear();
            }
        });
    }

    public void postDeleteTasks(final List<Long> ids) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                deleteTasks(ids);
            }
        });
    }

    /**
     * Bulk delete by id on the caller's thread; ids not in the table are simply skipped. The
     * session is cleared for the same reason as in deleteTask.
     */
    public void deleteTasks(List<Long> ids) {
        DaoSession session = DatabaseManager.getInstance().getDaoSession();
        if (session == null)
            return;
        TaskEntityDao dao = session.getTaskEntityDao();
        dao.queryBuilder().where(TaskEntityDao.Properties.Id.in(ids)).buildDelete().executeDeleteWithoutDetachingEntities();
        session.clear();
    }

    /**
     * Returns null both when there is no session and when no row has this id.
     */
    public TaskEntity getTask(long taskId) {
        DaoSession session = DatabaseManager.getInstance().getDaoSession();
        if (session == null)
            return null;
        TaskEntityDao dao = session.getTaskEntityDao();
        return dao.queryBuilder().where(TaskEntityDao.Properties.Id.eq(taskId)).build().unique();
    }

    /**
     * Returns null only when there is no session; a parent with no children gives whatever the
     * mapper makes of an empty list.
     */
    public List<SimpleTaskVO> getSimpleTasks(long parentId) {
        DaoSession session = DatabaseManager.getInstance().getDaoSession();
        if (session == null)
            return null;
        TaskEntityDao dao = session.getTaskEntityDao();
        List<TaskEntity> entities = dao.queryBuilder().where(TaskEntityDao.Properties.ParentId.eq(parentId))
                .build().list();
        TaskEntityMapper converter = new TaskEntityMapper();
        return converter.toSimpleTaskVOs(entities);

    }



    /**
     * Returns only status 0 rows. Type 1 filters on the Role column with the value 1; any other
     * type filters on the Type column.
     */
    public List<TaskEntity> queryTasks(int type, int sortType) {
        DaoSession session = DatabaseManager.getInstance().getDaoSession();
        if (session == null)
            return null;
        TaskEntityDao dao = session.getTaskEntityDao();
        WhereCondition where1;
        if (type == 1) {
            where1 = TaskEntityDao.Properties.Role.eq(type);
        } else {
            where1 = TaskEntityDao.Properties.Type.eq(type);
        }
        QueryBuilder<TaskEntity> queryBuilder = dao.queryBuilder()
                .where(where1, TaskEntityDao.Properties.Status.eq(0));
                // 0 orders by id descending, 1 by deadline descending, 2 and 3 by title; any other
                // value leaves the order to the database.
                switch (sortType) {
                    case 0:
                        queryBuilder.orderDesc(TaskEntityDao.Properties.Id);
                        break;
                    case 1:
                        queryBuilder.orderDesc(TaskEntityDao.Properties.Deadline);
                        break;
                    case 2:
                        queryBuilder.orderAsc(TaskEntityDao.Properties.Title);
                        break;
                    case 3:
                        queryBuilder.orderDesc(TaskEntityDao.Properties.Title);
                        break;
                }
        List<TaskEntity> result = queryBuilder
                .build().list();
        // For the two title orders the SQL result is passed through TaskSortUtils.sortByTitle,
        // with false for sortType 2 and true for sortType 3, and its list is returned in place of
        // the query's.
        if (sortType == 2) {
            result = TaskSortUtils.sortByTitle(result,false);
        } else if (sortType == 3) {
            result = TaskSortUtils.sortByTitle(result,true);
        }
        return result;
    }

    /**
     * Same role-or-type split as queryTasks, but for status 1 rows, newest id first and capped at
     * 20 rows.
     */
    public List<TaskEntity> queryRecentTasks(int type) {
        DaoSession session = DatabaseManager.getInstance().getDaoSession();
        if (session == null)
            return null;
        TaskEntityDao dao = session.getTaskEntityDao();
        if (type == 1) {
            return dao.queryBuilder()
                    .where(TaskEntityDao.Properties.Role.eq(type), TaskEntityDao.Properties.Status.eq(1)).orderDesc(TaskEntityDao.Properties.Id).limit(20)
                    .build().list();
        } else {
            return dao.queryBuilder()
                    .where(TaskEntityDao.Properties.Type.eq(type), TaskEntityDao.Properties.Status.eq(1)).orderDesc(TaskEntityDao.Properties.Id).limit(20)
                    .build().list();
        }

    }

    /**
     * Returns every status 1 row of any type, with no order or limit applied.
     */
    public List<TaskEntity> queryFlaggedTasks() {
        DaoSession session = DatabaseManager.getInstance().getDaoSession();
        if (session == null)
            return null;
        TaskEntityDao dao = session.getTaskEntityDao();
        return dao.queryBuilder()
                .where(TaskEntityDao.Properties.Status.eq(1))
                .build().list();
    }

    /**
     * Same query as getSimpleTasks but hands back the raw entities.
     */
    public List<TaskEntity> getTasksByParentId(long parentId) {
        DaoSession session = DatabaseManager.getInstance().getDaoSession();
        if (session == null)
            return null;
        TaskEntityDao dao = session.getTaskEntityDao();
        return dao.queryBuilder().where(TaskEntityDao.Properties.ParentId.eq(parentId))
                .build().list();
    }

    /**
     * Writes one column with raw SQL instead of loading and saving the entity; an id with no row
     * updates nothing.
     */
    public void updateFlagSql(final long taskId,final boolean starred) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession session = DatabaseManager.getInstance().getDaoSession();
                if (session == null)
                    return;
                TaskEntityDao dao = session.getTaskEntityDao();

                // Builds an UPDATE that sets the flag column where the id column matches, so the
                // bind values below must come in that order: flag first, then id.
                String updateApi = SqlUtils.createSqlUpdate("TASK_ENTITY", new String[]{TaskEntityDao.Properties.Flag.columnName},
                        new String[]{TaskEntityDao.Properties.Id.columnName});
                // Both values are bound as text: the flag as "true" or "false", the id as its
                // decimal digits. The session is not cleared, so entity instances loaded earlier
                // keep their old flag.
                dao.getDatabase().execSQL(updateApi, new String[]{"" + starred, "" + taskId});
            }
        });

    }

    /**
     * Runs on the caller's thread and ignores an unknown id. A null count becomes 1 and a count of
     * 4 becomes 5; the new-reply mark is left unchanged.
     */
    public void incrementCounter(long taskId) {
        DaoSession session = DatabaseManager.getInstance().getDaoSession();
        if (session == null)
            return;
        TaskEntityDao dao = session.getTaskEntityDao();
        TaskEntity gcloudTaskEntity = dao.queryBuilder().where(TaskEntityDao.Properties.Id.eq(taskId))
                .build().unique();
        if (gcloudTaskEntity != null) {
            Integer count = gcloudTaskEntity.getReplyCount();
            gcloudTaskEntity.setReplyCount(count == null ? 1 : count + 1);
            dao.update(gcloudTaskEntity);
        }
    }
}

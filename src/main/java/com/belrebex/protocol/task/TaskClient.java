package com.belrebex.protocol.task;

import com.belrebex.component.aace.client.BaseClient;
import com.belrebex.component.aace.model.MutableLong;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.result.ConnectResult;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client for the "Task" facility: tasks, their subtasks, reminders and comments.
 * Each call has a static __pack method that builds the request, a static __unpack method that
 * reads the reply, a blocking form that runs both around invoke, and an async form whose reply
 * goes to the given callback instead. Request fields go by position: a count byte, then a type
 * tag and a value for each argument.
 */
public class TaskClient extends BaseClient
{
    private static ReentrantLock uniqLock_ = new ReentrantLock();
    private static volatile TaskClient uniqInstance = null;

    /**
     * Returns the one shared client and creates it on first use.
     */
    public static TaskClient get()
    {
        if (uniqInstance != null)
        {
            return uniqInstance;
        }

        uniqLock_.lock();
        try
        {
            // checked again under the lock, so racing first callers create only one client
            if (uniqInstance == null)
            {
                uniqInstance = new TaskClient();
            }
        }
        finally
        {
            uniqLock_.unlock();
        }
        return uniqInstance;
    }

    public static byte[] __packGetTaskList(int type, int sort)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 2 arguments
        int packLen = 3;
        packLen += MessagePacker.intSize(type);
        packLen += MessagePacker.intSize(sort);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 2);

        pak.putByte((byte) 2);
        pak.putInt(type);

        pak.putByte((byte) 2);
        pak.putInt(sort);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackGetTaskList(ResponseNode rsp, ArrayList<TaskInfo> tasks)
    {
        int ret = rsp.getRetcode();
        if (ret != 0)
        {
            return ret;
        }

        MessagePacker pak = new MessagePacker();
        pak.setUnpackBuffer(rsp.getRspdata());

        ret = -90006;
        try
        {
            ret = pak.getInt();
        }
        catch (PackException e1)
        {
            return ret;
        }

        // the body is read whatever status the server returned
        try
        {
            byte eleCnt = pak.getByte();
            if (eleCnt < 1)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }

            if (!MessagePacker.matchType(pak.getField().type, (byte) 4))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int count1 = pak.getInt();
            if (count1 > 10485760 || count1 < 0)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            tasks.ensureCapacity(count1);
            for (int icount1 = 0; icount1 < count1; icount1++)
            {
                TaskInfo elem2 = new TaskInfo();
                elem2.unpackData(pak);
                tasks.add(elem2);
            }
        }
        catch (PackException e)
        {
            // a broken body only replaces a success status
            if (ret == 0)
            {
                return -90006;
            }
            return ret;
        }
        return ret;
    }

    /**
     * The tasks in progress of one list (type 101 in charge, 100 created, 102 taking part, 1 starred),
     * in sort order 0 newest first, 1 last changed first, 2 deadline soonest first, 3 latest first.
     * Uses the defaults of timeout 10000 and replay true, both passed to invoke.
     */
    public int getTaskList(int type, int sort, ArrayList<TaskInfo> tasks)
    {
        return getTaskList(type, sort, tasks, 10000, true);
    }

    public int getTaskList(int type, int sort, ArrayList<TaskInfo> tasks, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetTaskList(type, sort);
        ResponseNode rspNode = invoke("Task", "getTaskList", reqData, timeout, replay);
        return __unpackGetTaskList(rspNode, tasks);
    }

    public boolean async_getTaskList(int type, int sort, GetTaskListCallback cb)
    {
        return async_getTaskList(type, sort, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_getTaskList(int type, int sort, GetTaskListCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetTaskList(type, sort);
        return asyncCall("Task", "getTaskList", reqData, cb, timeout, replay);
    }

    public static byte[] __packGetDoneTasks(long lastTaskId, int type, int count)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 3 arguments
        int packLen = 4;
        packLen += MessagePacker.longSize(lastTaskId);
        packLen += MessagePacker.intSize(type);
        packLen += MessagePacker.intSize(count);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 3);

        pak.putByte((byte) 2);
        pak.putLong(lastTaskId);

        pak.putByte((byte) 2);
        pak.putInt(type);

        pak.putByte((byte) 2);
        pak.putInt(count);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackGetDoneTasks(ResponseNode rsp, ArrayList<TaskInfo> tasks, ConnectResult isEnd)
    {
        int ret = rsp.getRetcode();
        if (ret != 0)
        {
            return ret;
        }

        MessagePacker pak = new MessagePacker();
        pak.setUnpackBuffer(rsp.getRspdata());

        ret = -90006;
        try
        {
            ret = pak.getInt();
        }
        catch (PackException e1)
        {
            return ret;
        }

        // the body is read whatever status the server returned
        try
        {
            byte eleCnt = pak.getByte();
            if (eleCnt < 2)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }

            if (!MessagePacker.matchType(pak.getField().type, (byte) 4))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int count3 = pak.getInt();
            if (count3 > 10485760 || count3 < 0)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            tasks.ensureCapacity(count3);
            for (int icount3 = 0; icount3 < count3; icount3++)
            {
                TaskInfo elem4 = new TaskInfo();
                elem4.unpackData(pak);
                tasks.add(elem4);
            }

            if (!MessagePacker.matchType(pak.getField().type, (byte) 1))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            isEnd.setValue(pak.getBoolean());
        }
        catch (PackException e)
        {
            // a broken body only replaces a success status
            if (ret == 0)
            {
                return -90006;
            }
            return ret;
        }
        return ret;
    }

    /**
     * One page of the done tasks of a list, newest first: count tasks after lastTaskId (0 for the
     * first page); isEnd tells that no more follow.
     * Uses the defaults of timeout 10000 and replay true, both passed to invoke.
     */
    public int getDoneTasks(long lastTaskId, int type, int count, ArrayList<TaskInfo> tasks, ConnectResult isEnd)
    {
        return getDoneTasks(lastTaskId, type, count, tasks, isEnd, 10000, true);
    }

    public int getDoneTasks(long lastTaskId, int type, int count, ArrayList<TaskInfo> tasks, ConnectResult isEnd, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetDoneTasks(lastTaskId, type, count);
        ResponseNode rspNode = invoke("Task", "getDoneTasks", reqData, timeout, replay);
        return __unpackGetDoneTasks(rspNode, tasks, isEnd);
    }

    public boolean async_getDoneTasks(long lastTaskId, int type, int count, GetDoneTasksCallback cb)
    {
        return async_getDoneTasks(lastTaskId, type, count, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_getDoneTasks(long lastTaskId, int type, int count, GetDoneTasksCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetDoneTasks(lastTaskId, type, count);
        return asyncCall("Task", "getDoneTasks", reqData, cb, timeout, replay);
    }

    public static byte[] __packGetTaskInfo(long taskId, long firstId)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 2 arguments
        int packLen = 3;
        packLen += MessagePacker.longSize(taskId);
        packLen += MessagePacker.longSize(firstId);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 2);

        pak.putByte((byte) 2);
        pak.putLong(taskId);

        pak.putByte((byte) 2);
        pak.putLong(firstId);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackGetTaskInfo(ResponseNode rsp, TaskInfo task)
    {
        int ret = rsp.getRetcode();
        if (ret != 0)
        {
            return ret;
        }

        MessagePacker pak = new MessagePacker();
        pak.setUnpackBuffer(rsp.getRspdata());

        ret = -90006;
        try
        {
            ret = pak.getInt();
        }
        catch (PackException e1)
        {
            return ret;
        }

        // the body is read whatever status the server returned
        try
        {
            byte eleCnt = pak.getByte();
            if (eleCnt < 1)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }

            if (!MessagePacker.matchType(pak.getField().type, (byte) 6))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            task.unpackData(pak);
        }
        catch (PackException e)
        {
            // a broken body only replaces a success status
            if (ret == 0)
            {
                return -90006;
            }
            return ret;
        }
        return ret;
    }

    /**
     * One task with its subtasks; a user who is none of its people is refused.
     * Uses the defaults of timeout 10000 and replay true, both passed to invoke.
     */
    public int getTaskInfo(long taskId, long firstId, TaskInfo task)
    {
        return getTaskInfo(taskId, firstId, task, 10000, true);
    }

    public int getTaskInfo(long taskId, long firstId, TaskInfo task, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetTaskInfo(taskId, firstId);
        ResponseNode rspNode = invoke("Task", "getTaskInfo", reqData, timeout, replay);
        return __unpackGetTaskInfo(rspNode, task);
    }

    public boolean async_getTaskInfo(long taskId, long firstId, GetTaskInfoCallback cb)
    {
        return async_getTaskInfo(taskId, firstId, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_getTaskInfo(long taskId, long firstId, GetTaskInfoCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetTaskInfo(taskId, firstId);
        return asyncCall("Task", "getTaskInfo", reqData, cb, timeout, replay);
    }

    public static byte[] __packCreateTask(TaskInfo task)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 1 arguments
        int packLen = 2;
        packLen += task.size();
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 1);

        pak.putByte((byte) 6);
        task.packData(pak);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackCreateTask(ResponseNode rsp, TaskInfo created)
    {
        int ret = rsp.getRetcode();
        if (ret != 0)
        {
            return ret;
        }

        MessagePacker pak = new MessagePacker();
        pak.setUnpackBuffer(rsp.getRspdata());

        ret = -90006;
        try
        {
            ret = pak.getInt();
        }
        catch (PackException e1)
        {
            return ret;
        }

        // the body is read whatever status the server returned
        try
        {
            byte eleCnt = pak.getByte();
            if (eleCnt < 1)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }

            if (!MessagePacker.matchType(pak.getField().type, (byte) 6))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            created.unpackData(pak);
        }
        catch (PackException e)
        {
            // a broken body only replaces a success status
            if (ret == 0)
            {
                return -90006;
            }
            return ret;
        }
        return ret;
    }

    /**
     * Creates a task (a subtask when parentId is set) and answers it as stored, with its ids.
     * Uses the defaults of timeout 10000 and replay true, both passed to invoke.
     */
    public int createTask(TaskInfo task, TaskInfo created)
    {
        return createTask(task, created, 10000, true);
    }

    public int createTask(TaskInfo task, TaskInfo created, final int timeout, final boolean replay)
    {
        byte[] reqData = __packCreateTask(task);
        ResponseNode rspNode = invoke("Task", "createTask", reqData, timeout, replay);
        return __unpackCreateTask(rspNode, created);
    }

    public boolean async_createTask(TaskInfo task, CreateTaskCallback cb)
    {
        return async_createTask(task, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_createTask(TaskInfo task, CreateTaskCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packCreateTask(task);
        return asyncCall("Task", "createTask", reqData, cb, timeout, replay);
    }

    public static byte[] __packEditTask(TaskInfo task, int field)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 2 arguments
        int packLen = 3;
        packLen += task.size();
        packLen += MessagePacker.intSize(field);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 2);

        pak.putByte((byte) 6);
        task.packData(pak);

        pak.putByte((byte) 2);
        pak.putInt(field);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status.
     */
    public static int __unpackEditTask(ResponseNode rsp)
    {
        int ret = rsp.getRetcode();
        if (ret != 0)
        {
            return ret;
        }

        MessagePacker pak = new MessagePacker();
        pak.setUnpackBuffer(rsp.getRspdata());

        ret = -90006;
        try
        {
            ret = pak.getInt();
        }
        catch (PackException e1)
        {
            return ret;
        }
        return ret;
    }

    /**
     * Changes one field of a task, named as the detail screen names it: 1 star, 2 content, 3 progress,
     * 8 remind type, 9 reminder, 11 deadline, 102 charger, 103 members.
     * Uses the defaults of timeout 10000 and replay true, both passed to invoke.
     */
    public int editTask(TaskInfo task, int field)
    {
        return editTask(task, field, 10000, true);
    }

    public int editTask(TaskInfo task, int field, final int timeout, final boolean replay)
    {
        byte[] reqData = __packEditTask(task, field);
        ResponseNode rspNode = invoke("Task", "editTask", reqData, timeout, replay);
        return __unpackEditTask(rspNode);
    }

    public boolean async_editTask(TaskInfo task, int field, EditTaskCallback cb)
    {
        return async_editTask(task, field, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_editTask(TaskInfo task, int field, EditTaskCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packEditTask(task, field);
        return asyncCall("Task", "editTask", reqData, cb, timeout, replay);
    }

    public static byte[] __packUpdateStatus(long taskId, long firstId, int status)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 3 arguments
        int packLen = 4;
        packLen += MessagePacker.longSize(taskId);
        packLen += MessagePacker.longSize(firstId);
        packLen += MessagePacker.intSize(status);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 3);

        pak.putByte((byte) 2);
        pak.putLong(taskId);

        pak.putByte((byte) 2);
        pak.putLong(firstId);

        pak.putByte((byte) 2);
        pak.putInt(status);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status.
     */
    public static int __unpackUpdateStatus(ResponseNode rsp)
    {
        int ret = rsp.getRetcode();
        if (ret != 0)
        {
            return ret;
        }

        MessagePacker pak = new MessagePacker();
        pak.setUnpackBuffer(rsp.getRspdata());

        ret = -90006;
        try
        {
            ret = pak.getInt();
        }
        catch (PackException e1)
        {
            return ret;
        }
        return ret;
    }

    /**
     * Marks a task done (1) or in progress (0).
     * Uses the defaults of timeout 10000 and replay true, both passed to invoke.
     */
    public int updateStatus(long taskId, long firstId, int status)
    {
        return updateStatus(taskId, firstId, status, 10000, true);
    }

    public int updateStatus(long taskId, long firstId, int status, final int timeout, final boolean replay)
    {
        byte[] reqData = __packUpdateStatus(taskId, firstId, status);
        ResponseNode rspNode = invoke("Task", "updateStatus", reqData, timeout, replay);
        return __unpackUpdateStatus(rspNode);
    }

    public boolean async_updateStatus(long taskId, long firstId, int status, UpdateStatusCallback cb)
    {
        return async_updateStatus(taskId, firstId, status, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_updateStatus(long taskId, long firstId, int status, UpdateStatusCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packUpdateStatus(taskId, firstId, status);
        return asyncCall("Task", "updateStatus", reqData, cb, timeout, replay);
    }

    public static byte[] __packSetRemind(long taskId, long firstId, boolean remind)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 3 arguments
        int packLen = 4;
        packLen += MessagePacker.longSize(taskId);
        packLen += MessagePacker.longSize(firstId);
        packLen += 1;
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 3);

        pak.putByte((byte) 2);
        pak.putLong(taskId);

        pak.putByte((byte) 2);
        pak.putLong(firstId);

        pak.putByte((byte) 1);
        pak.putBoolean(remind);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status.
     */
    public static int __unpackSetRemind(ResponseNode rsp)
    {
        int ret = rsp.getRetcode();
        if (ret != 0)
        {
            return ret;
        }

        MessagePacker pak = new MessagePacker();
        pak.setUnpackBuffer(rsp.getRspdata());

        ret = -90006;
        try
        {
            ret = pak.getInt();
        }
        catch (PackException e1)
        {
            return ret;
        }
        return ret;
    }

    /**
     * Switches a task's reminder on or off.
     * Uses the defaults of timeout 10000 and replay true, both passed to invoke.
     */
    public int setRemind(long taskId, long firstId, boolean remind)
    {
        return setRemind(taskId, firstId, remind, 10000, true);
    }

    public int setRemind(long taskId, long firstId, boolean remind, final int timeout, final boolean replay)
    {
        byte[] reqData = __packSetRemind(taskId, firstId, remind);
        ResponseNode rspNode = invoke("Task", "setRemind", reqData, timeout, replay);
        return __unpackSetRemind(rspNode);
    }

    public boolean async_setRemind(long taskId, long firstId, boolean remind, SetRemindCallback cb)
    {
        return async_setRemind(taskId, firstId, remind, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_setRemind(long taskId, long firstId, boolean remind, SetRemindCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packSetRemind(taskId, firstId, remind);
        return asyncCall("Task", "setRemind", reqData, cb, timeout, replay);
    }

    public static byte[] __packRemindTask(long taskId, long firstId)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 2 arguments
        int packLen = 3;
        packLen += MessagePacker.longSize(taskId);
        packLen += MessagePacker.longSize(firstId);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 2);

        pak.putByte((byte) 2);
        pak.putLong(taskId);

        pak.putByte((byte) 2);
        pak.putLong(firstId);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status.
     */
    public static int __unpackRemindTask(ResponseNode rsp)
    {
        int ret = rsp.getRetcode();
        if (ret != 0)
        {
            return ret;
        }

        MessagePacker pak = new MessagePacker();
        pak.setUnpackBuffer(rsp.getRspdata());

        ret = -90006;
        try
        {
            ret = pak.getInt();
        }
        catch (PackException e1)
        {
            return ret;
        }
        return ret;
    }

    /**
     * Sends the charger a reminder of the task now.
     * Uses the defaults of timeout 10000 and replay true, both passed to invoke.
     */
    public int remindTask(long taskId, long firstId)
    {
        return remindTask(taskId, firstId, 10000, true);
    }

    public int remindTask(long taskId, long firstId, final int timeout, final boolean replay)
    {
        byte[] reqData = __packRemindTask(taskId, firstId);
        ResponseNode rspNode = invoke("Task", "remindTask", reqData, timeout, replay);
        return __unpackRemindTask(rspNode);
    }

    public boolean async_remindTask(long taskId, long firstId, RemindTaskCallback cb)
    {
        return async_remindTask(taskId, firstId, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_remindTask(long taskId, long firstId, RemindTaskCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packRemindTask(taskId, firstId);
        return asyncCall("Task", "remindTask", reqData, cb, timeout, replay);
    }

    public static byte[] __packDeleteTask(long taskId, long firstId)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 2 arguments
        int packLen = 3;
        packLen += MessagePacker.longSize(taskId);
        packLen += MessagePacker.longSize(firstId);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 2);

        pak.putByte((byte) 2);
        pak.putLong(taskId);

        pak.putByte((byte) 2);
        pak.putLong(firstId);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status.
     */
    public static int __unpackDeleteTask(ResponseNode rsp)
    {
        int ret = rsp.getRetcode();
        if (ret != 0)
        {
            return ret;
        }

        MessagePacker pak = new MessagePacker();
        pak.setUnpackBuffer(rsp.getRspdata());

        ret = -90006;
        try
        {
            ret = pak.getInt();
        }
        catch (PackException e1)
        {
            return ret;
        }
        return ret;
    }

    /**
     * Deletes a task with its subtasks and comments.
     * Uses the defaults of timeout 10000 and replay true, both passed to invoke.
     */
    public int deleteTask(long taskId, long firstId)
    {
        return deleteTask(taskId, firstId, 10000, true);
    }

    public int deleteTask(long taskId, long firstId, final int timeout, final boolean replay)
    {
        byte[] reqData = __packDeleteTask(taskId, firstId);
        ResponseNode rspNode = invoke("Task", "deleteTask", reqData, timeout, replay);
        return __unpackDeleteTask(rspNode);
    }

    public boolean async_deleteTask(long taskId, long firstId, DeleteTaskCallback cb)
    {
        return async_deleteTask(taskId, firstId, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_deleteTask(long taskId, long firstId, DeleteTaskCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packDeleteTask(taskId, firstId);
        return asyncCall("Task", "deleteTask", reqData, cb, timeout, replay);
    }

    public static byte[] __packAddComment(TaskComment comment, long firstId)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 2 arguments
        int packLen = 3;
        packLen += comment.size();
        packLen += MessagePacker.longSize(firstId);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 2);

        pak.putByte((byte) 6);
        comment.packData(pak);

        pak.putByte((byte) 2);
        pak.putLong(firstId);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackAddComment(ResponseNode rsp, MutableLong commentId)
    {
        int ret = rsp.getRetcode();
        if (ret != 0)
        {
            return ret;
        }

        MessagePacker pak = new MessagePacker();
        pak.setUnpackBuffer(rsp.getRspdata());

        ret = -90006;
        try
        {
            ret = pak.getInt();
        }
        catch (PackException e1)
        {
            return ret;
        }

        // the body is read whatever status the server returned
        try
        {
            byte eleCnt = pak.getByte();
            if (eleCnt < 1)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }

            if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            commentId.setValue(pak.getLong());
        }
        catch (PackException e)
        {
            // a broken body only replaces a success status
            if (ret == 0)
            {
                return -90006;
            }
            return ret;
        }
        return ret;
    }

    /**
     * Adds a comment to a task and answers its id.
     * Uses the defaults of timeout 10000 and replay true, both passed to invoke.
     */
    public int addComment(TaskComment comment, long firstId, MutableLong commentId)
    {
        return addComment(comment, firstId, commentId, 10000, true);
    }

    public int addComment(TaskComment comment, long firstId, MutableLong commentId, final int timeout, final boolean replay)
    {
        byte[] reqData = __packAddComment(comment, firstId);
        ResponseNode rspNode = invoke("Task", "addComment", reqData, timeout, replay);
        return __unpackAddComment(rspNode, commentId);
    }

    public boolean async_addComment(TaskComment comment, long firstId, AddCommentCallback cb)
    {
        return async_addComment(comment, firstId, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_addComment(TaskComment comment, long firstId, AddCommentCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packAddComment(comment, firstId);
        return asyncCall("Task", "addComment", reqData, cb, timeout, replay);
    }

    public static byte[] __packGetComments(long taskId, long firstId, long lastCommentId)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 3 arguments
        int packLen = 4;
        packLen += MessagePacker.longSize(taskId);
        packLen += MessagePacker.longSize(firstId);
        packLen += MessagePacker.longSize(lastCommentId);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 3);

        pak.putByte((byte) 2);
        pak.putLong(taskId);

        pak.putByte((byte) 2);
        pak.putLong(firstId);

        pak.putByte((byte) 2);
        pak.putLong(lastCommentId);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackGetComments(ResponseNode rsp, ArrayList<TaskComment> comments, ConnectResult isEnd)
    {
        int ret = rsp.getRetcode();
        if (ret != 0)
        {
            return ret;
        }

        MessagePacker pak = new MessagePacker();
        pak.setUnpackBuffer(rsp.getRspdata());

        ret = -90006;
        try
        {
            ret = pak.getInt();
        }
        catch (PackException e1)
        {
            return ret;
        }

        // the body is read whatever status the server returned
        try
        {
            byte eleCnt = pak.getByte();
            if (eleCnt < 2)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }

            if (!MessagePacker.matchType(pak.getField().type, (byte) 4))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int count5 = pak.getInt();
            if (count5 > 10485760 || count5 < 0)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            comments.ensureCapacity(count5);
            for (int icount5 = 0; icount5 < count5; icount5++)
            {
                TaskComment elem6 = new TaskComment();
                elem6.unpackData(pak);
                comments.add(elem6);
            }

            if (!MessagePacker.matchType(pak.getField().type, (byte) 1))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            isEnd.setValue(pak.getBoolean());
        }
        catch (PackException e)
        {
            // a broken body only replaces a success status
            if (ret == 0)
            {
                return -90006;
            }
            return ret;
        }
        return ret;
    }

    /**
     * One page of a task's comments, oldest first, after lastCommentId (0 for the first page).
     * Uses the defaults of timeout 10000 and replay true, both passed to invoke.
     */
    public int getComments(long taskId, long firstId, long lastCommentId, ArrayList<TaskComment> comments, ConnectResult isEnd)
    {
        return getComments(taskId, firstId, lastCommentId, comments, isEnd, 10000, true);
    }

    public int getComments(long taskId, long firstId, long lastCommentId, ArrayList<TaskComment> comments, ConnectResult isEnd, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetComments(taskId, firstId, lastCommentId);
        ResponseNode rspNode = invoke("Task", "getComments", reqData, timeout, replay);
        return __unpackGetComments(rspNode, comments, isEnd);
    }

    public boolean async_getComments(long taskId, long firstId, long lastCommentId, GetCommentsCallback cb)
    {
        return async_getComments(taskId, firstId, lastCommentId, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_getComments(long taskId, long firstId, long lastCommentId, GetCommentsCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetComments(taskId, firstId, lastCommentId);
        return asyncCall("Task", "getComments", reqData, cb, timeout, replay);
    }

    public static byte[] __packDeleteComment(long taskId, long firstId, long commentId)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 3 arguments
        int packLen = 4;
        packLen += MessagePacker.longSize(taskId);
        packLen += MessagePacker.longSize(firstId);
        packLen += MessagePacker.longSize(commentId);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 3);

        pak.putByte((byte) 2);
        pak.putLong(taskId);

        pak.putByte((byte) 2);
        pak.putLong(firstId);

        pak.putByte((byte) 2);
        pak.putLong(commentId);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status.
     */
    public static int __unpackDeleteComment(ResponseNode rsp)
    {
        int ret = rsp.getRetcode();
        if (ret != 0)
        {
            return ret;
        }

        MessagePacker pak = new MessagePacker();
        pak.setUnpackBuffer(rsp.getRspdata());

        ret = -90006;
        try
        {
            ret = pak.getInt();
        }
        catch (PackException e1)
        {
            return ret;
        }
        return ret;
    }

    /**
     * Deletes a comment of a task.
     * Uses the defaults of timeout 10000 and replay true, both passed to invoke.
     */
    public int deleteComment(long taskId, long firstId, long commentId)
    {
        return deleteComment(taskId, firstId, commentId, 10000, true);
    }

    public int deleteComment(long taskId, long firstId, long commentId, final int timeout, final boolean replay)
    {
        byte[] reqData = __packDeleteComment(taskId, firstId, commentId);
        ResponseNode rspNode = invoke("Task", "deleteComment", reqData, timeout, replay);
        return __unpackDeleteComment(rspNode);
    }

    public boolean async_deleteComment(long taskId, long firstId, long commentId, DeleteCommentCallback cb)
    {
        return async_deleteComment(taskId, firstId, commentId, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_deleteComment(long taskId, long firstId, long commentId, DeleteCommentCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packDeleteComment(taskId, firstId, commentId);
        return asyncCall("Task", "deleteComment", reqData, cb, timeout, replay);
    }
}

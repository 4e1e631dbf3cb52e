/*
 * Maps the screens' task and comment models onto TaskClient records and back. Each public method
 * builds its input records on the caller's thread, then hands submit a Request. submit runs the
 * Request on a background thread, and deliver passes the result to the listener on the main
 * thread. The static converters fill, toInfo, toCommentVO and toTaskComment do the mapping.
 * Outgoing records get empty strings and empty users in place of nulls, and incoming users without
 * a uid become null and are left out of lists. The instance holds no state of its own, so calls do
 * not affect each other.
 */
package com.belrebex.qoffice.biz.task.local.impl;

import com.belrebex.component.BaseApplication;
import com.belrebex.component.aace.model.MutableLong;
import com.belrebex.component.aace.result.ConnectResult;
import com.belrebex.component.thread.executor.BackgroundExecutor;
import com.belrebex.component.util.ThreadUtils;
import com.belrebex.core.util.DataListener;
import com.belrebex.protocol.task.TaskBrief;
import com.belrebex.protocol.task.TaskClient;
import com.belrebex.protocol.task.TaskComment;
import com.belrebex.protocol.task.TaskFile;
import com.belrebex.protocol.task.TaskInfo;
import com.belrebex.protocol.task.TaskUser;
import com.belrebex.qoffice.biz.task.local.TaskRemoteApi;
import com.belrebex.qoffice.biz.task.model.AttachmentVO;
import com.belrebex.qoffice.biz.task.model.CommentResultVO;
import com.belrebex.qoffice.biz.task.model.CommentVO;
import com.belrebex.qoffice.biz.task.model.SimpleTaskVO;
import com.belrebex.qoffice.biz.task.model.TaskUserVO;
import com.belrebex.qoffice.biz.task.model.TaskVO;
import com.belrebex.qoffice.biz.task.util.NameFormatter;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * TaskRemoteApi over the server's "Task" facility (TaskClient). Each call runs the blocking client
 * call on a background thread and answers its callback on the main thread: the data when the
 * server status is 0, otherwise onException with that status (and the network message for a
 * transport failure). Calls that take a TaskVO to refresh fill that same object.
 */
public class TaskRemoteApiImpl implements TaskRemoteApi {

    /**
     * Done tasks come in pages of this many.
     */
    static final int PAGE_SIZE = 20;

    /**
     * One blocking request: returns the server status and, on success, leaves its result in out[0].
     */
    private interface Request {
        /**
         * Runs on the background thread. deliver ignores whatever is left in out[0] when the
         * returned status is not 0, and Void calls leave out[0] null.
         */
        int call(Object[] out);
    }

    @Override
    public void queryTaskList(final int sort, final int type, boolean force, DataListener<List<TaskVO>> callback) {
        submit("queryTaskList", callback, out -> {
            ArrayList<TaskInfo> infos = new ArrayList<>();
            // getTaskList takes type before sort, the opposite of this method's parameter order.
            int code = TaskClient.get().getTaskList(type, sort, infos);
            // The records are converted on the background thread even when the status is an error;
            // deliver then drops the result.
            out[0] = toTaskVOs(infos);
            return code;
        });
    }

    @Override
    public void fetchTask(final long taskId, DataListener<TaskVO> callback) {
        submit("fetchTask", callback, out -> {
            TaskInfo info = new TaskInfo();
            // This passes 0 as the first id, where getTaskDetail passes the task's own firstId.
            int code = TaskClient.get().getTaskInfo(taskId, 0, info);
            out[0] = fill(new TaskVO(), info);
            return code;
        });
    }

    @Override
    public void editTask(TaskVO taskVo, final int field, DataListener<Void> callback) {
        // The record is built now on the caller's thread, so edits made to taskVo after this call
        // do not reach the server.
        final TaskInfo info = toInfo(taskVo);
        submit("editTask", callback, out -> TaskClient.get().editTask(info, field));
    }

    @Override
    public void reopenTask(TaskVO taskVo, DataListener<Void> callback) {
        // Reopening sends status 0 and completeTask sends status 1, both through updateTaskStatus
        // with the task's firstId as its second argument.
        updateTaskStatus(taskVo.getTaskId(), taskVo.getFirstId(), 0, callback);
    }

    /**
     * On success the task gets the ids and times the server gave it.
     */
    @Override
    public void createTask(final TaskVO taskVo, final DataListener<Void> callback) {
        final TaskInfo info = toInfo(taskVo);
        // The wrapper runs on the main thread because deliver calls it there, so taskVo is updated
        // before the caller's success handler runs and that handler can read the new ids from
        // taskVo. The wrapper calls callback directly, so callback cannot be null here.
        submit("createTask", new DataListener<TaskInfo>() {
            @Override
            public void onDataReceived(TaskInfo created) {
                taskVo.setTaskId(created.getTaskId());
                taskVo.setFirstId(created.getFirstId());
                taskVo.setCreateTime(created.getCreateTime());
                taskVo.setModifyTime(created.getModifyTime());
                callback.onDataReceived(null);
            }

            @Override
            public void onException(int code, String message) {
                callback.onException(code, message);
            }
        }, out -> {
            TaskInfo created = new TaskInfo();
            int code = TaskClient.get().createTask(info, created);
            out[0] = created;
            return code;
        });
    }

    @Override
    public void deleteTask(final long taskId, final long firstId, DataListener<Void> callback) {
        submit("deleteTask", callback, out -> TaskClient.get().deleteTask(taskId, firstId));
    }

    @Override
    public void remindTask(final long taskId, final long firstId, DataListener<Void> callback) {
        submit("remindTask", callback, out -> TaskClient.get().remindTask(taskId, firstId));
    }

    @Override
    public void addComment(CommentVO commentVo, final long firstId, DataListener<Void> callback) {
        // The comment is converted on the caller's thread, before the request is queued.
        final TaskComment comment = toTaskComment(commentVo);
        submit("addComment", callback, out -> TaskClient.get().addComment(comment, firstId, new MutableLong()));
    }

    /**
     * commentId is the cursor: 0 asks for the first page, which replaces what is shown; any other
     * value asks for the comments after it, which are appended. An empty page keeps the cursor.
     */
    @Override
    public void getComments(final long taskId, final long parentId, final long commentId, DataListener<CommentResultVO> callback) {
        submit("getComments", callback, out -> {
            ArrayList<TaskComment> comments = new ArrayList<>();
            ConnectResult isEnd = new ConnectResult();
            int code = TaskClient.get().getComments(taskId, parentId, commentId, comments, isEnd);
            List<CommentVO> vos = new ArrayList<>(comments.size());
            for (TaskComment comment : comments) {
                vos.add(toCommentVO(comment));
            }
            // Example: a first request with cursor 0 that returns comments 5, 6 and 7 gives cursor
            // 7, and the next request passes 7. The last flag records whether this page continues
            // an earlier one.
            long last = vos.isEmpty() ? commentId : vos.get(vos.size() - 1).getCommentId();
            out[0] = new CommentResultVO(vos, last, isEnd.getValue(), commentId != 0);
            return code;
        });
    }

    @Override
    public void deleteComment(final long taskId, final long parentId, final long commentId, DataListener<Void> callback) {
        submit("deleteComment", callback, out -> TaskClient.get().deleteComment(taskId, parentId, commentId));
    }

    @Override
    public void editTaskDescription(TaskVO taskVo, DataListener<Void> callback) {
        editTask(taskVo, 2, callback);
    }

    /**
     * Fills taskVo itself with the server's copy, on the main thread, before the callback gets it.
     */
    @Override
    public void getTaskDetail(final TaskVO taskVo, final DataListener<TaskVO> callback) {
        // The ids are read now, on the caller's thread; the background request uses only these two
        // values.
        final long taskId = taskVo.getTaskId();
        final long firstId = taskVo.getFirstId();
        submit("getTaskDetail", new DataListener<TaskInfo>() {
            @Override
            public void onDataReceived(TaskInfo info) {
                // fill writes into the caller's own taskVo on the main thread and returns that
                // same object, so the screen's copy is updated in place.
                callback.onDataReceived(fill(taskVo, info));
            }

            @Override
            public void onException(int code, String message) {
                callback.onException(code, message);
            }
        }, out -> {
            TaskInfo info = new TaskInfo();
            int code = TaskClient.get().getTaskInfo(taskId, firstId, info);
            out[0] = info;
            return code;
        });
    }

    @Override
    public void completeTask(TaskVO taskVo, DataListener<Void> callback) {
        updateTaskStatus(taskVo.getTaskId(), taskVo.getFirstId(), 1, callback);
    }

    /**
     * Switches the task's reminder on.
     */
    @Override
    public void completeTaskById(final long taskId, final long firstId, DataListener<Void> callback) {
        submit("completeTaskById", callback, out -> TaskClient.get().setRemind(taskId, firstId, true));
    }

    /**
     * Switches the task's reminder off.
     */
    @Override
    public void reopenTaskById(final long taskId, final long firstId, DataListener<Void> callback) {
        submit("reopenTaskById", callback, out -> TaskClient.get().setRemind(taskId, firstId, false));
    }

    /**
     * One page of done tasks after taskId (0 for the first), as "taskVOList" and "isEnd".
     */
    @Override
    public void loadTaskPage(final long taskId, final int reqType, DataListener<Map<String, Object>> callback) {
        submit("loadTaskPage", callback, out -> {
            ArrayList<TaskInfo> infos = new ArrayList<>();
            ConnectResult isEnd = new ConnectResult();
            // The server decides isEnd; the app asks for at most PAGE_SIZE tasks after the given
            // one.
            int code = TaskClient.get().getDoneTasks(taskId, reqType, PAGE_SIZE, infos, isEnd);
            Map<String, Object> page = new HashMap<>();
            page.put("taskVOList", toTaskVOs(infos));
            // Both entries are stored as Object, so readers cast "taskVOList" and "isEnd" back to
            // their types.
            page.put("isEnd", isEnd.getValue());
            out[0] = page;
            return code;
        });
    }

    @Override
    public void updateTaskStatus(final long taskId, final long statusId, final int status, DataListener<Void> mCallback) {
        submit("updateTaskStatus", mCallback, out -> TaskClient.get().updateStatus(taskId, statusId, status));
    }

    /**
     * Each call gets its own background task, named after the method and grouped under
     * "TaskRemoteApi".
     */
    private <T> void submit(String name, final DataListener<T> callback, final Request request) {
        BackgroundExecutor.create(() -> {
            // A new out array for each run keeps requests running at the same time from sharing a
            // result slot.
            Object[] out = new Object[1];
            // If the call throws, deliver is never reached and the listener is not called.
            int code = request.call(out);
            deliver(callback, code, out[0]);
        }).group("TaskRemoteApi").name(name).execute();
    }

    @SuppressWarnings("unchecked")
    private static <T> void deliver(final DataListener<T> callback, final int code, final Object result) {
        // With no listener the request still runs and its result is dropped.
        if (callback == null) {
            return;
        }
        ThreadUtils.runOnUiThread(() -> {
            if (code == 0) {
                // The unchecked cast holds only if each Request puts the listener's type into
                // out[0], e.g. a List of TaskVO for queryTaskList.
                callback.onDataReceived((T) result);
            } else {
                // Negative codes come from the transport (no connection, timeout); the server's
                // own codes are left for the screens to explain.
                callback.onException(code, code < 0 ? BaseApplication.getInstance().getString(R.string.net_error) : "");
            }
        });
    }

    // ---- conversions between the screens' models and the facility's records ----

    static List<TaskVO> toTaskVOs(List<TaskInfo> infos) {
        // Each record becomes a new TaskVO, in the server's order.
        List<TaskVO> tasks = new ArrayList<>(infos.size());
        for (TaskInfo info : infos) {
            tasks.add(fill(new TaskVO(), info));
        }
        return tasks;
    }

    /**
     * Overwrites every mapped field of vo, replaces its subtask list, and returns the same object.
     * Creator, charger and members pass through toUserVO, so users without a uid come out as null
     * or are left out.
     */
    static TaskVO fill(TaskVO vo, TaskInfo info) {
        vo.setTaskId(info.getTaskId());
        vo.setFirstId(info.getFirstId());
        vo.setParentId(info.getParentId());
        vo.setParentContent(info.getParentContent());
        vo.setParentStatus(info.getParentStatus());
        vo.setContent(info.getContent());
        vo.setStatus(info.getStatus());
        vo.setLevel(info.getLevel());
        vo.setProgress(info.getProgress());
        vo.setDeadline(info.getDeadline());
        vo.setCreateTime(info.getCreateTime());
        vo.setModifyTime(info.getModifyTime());
        vo.setCreator(toUserVO(info.getCreator()));
        vo.setCharger(toUserVO(info.getCharger()));
        vo.setMembers(toUserVOs(info.getMembers()));
        vo.setRemindType(info.getRemindType());
        vo.setRemindFrequency(info.getRemindFrequency());
        vo.setRemindTime(info.getRemindTime());
        vo.setRemind(info.getRemind());
        List<SimpleTaskVO> subTasks = new ArrayList<>();
        for (TaskBrief brief : info.getSubTasks()) {
            SimpleTaskVO sub = new SimpleTaskVO();
            sub.setTaskId(brief.getTaskId());
            sub.setContent(brief.getContent());
            sub.setStatus(brief.getStatus());
            sub.setSubTaskCount(brief.getSubTaskCount());
            sub.setCreator(toUserVO(brief.getCreator()));
            sub.setCharger(toUserVO(brief.getCharger()));
            subTasks.add(sub);
        }
        vo.setSubTasks(subTasks);
        vo.setSubTaskCounts(info.getSubTaskCount());
        // filterType is set only when both creator and charger exist; otherwise vo keeps whatever
        // filterType it had.
        if (vo.getCreator() != null && vo.getCharger() != null) {
            vo.setFilterType(NameFormatter.getFilterType(vo.getCreator().getUid(), vo.getCharger().getUid()));
        }
        return vo;
    }

    /**
     * Null strings become "", a null user becomes an empty TaskUser, and a null member list
     * becomes an empty list, so the record sent has no nulls in those fields. Subtasks travel only
     * as their count.
     */
    static TaskInfo toInfo(TaskVO vo) {
        TaskInfo info = new TaskInfo();
        info.setTaskId(vo.getTaskId());
        info.setFirstId(vo.getFirstId());
        info.setParentId(vo.getParentId());
        info.setParentContent(nonNull(vo.getParentContent()));
        info.setParentStatus(vo.getParentStatus());
        info.setContent(nonNull(vo.getContent()));
        info.setStatus(vo.getStatus());
        info.setLevel(vo.getLevel());
        info.setProgress(vo.getProgress());
        info.setDeadline(vo.getDeadline());
        info.setCreateTime(vo.getCreateTime());
        info.setModifyTime(vo.getModifyTime());
        info.setCreator(toUser(vo.getCreator()));
        info.setCharger(toUser(vo.getCharger()));
        ArrayList<TaskUser> members = new ArrayList<>();
        if (vo.getMembers() != null) {
            for (TaskUserVO member : vo.getMembers()) {
                members.add(toUser(member));
            }
        }
        info.setMembers(members);
        info.setRemindType(vo.getRemindType());
        info.setRemindFrequency(vo.getRemindFrequency());
        info.setRemindTime(nonNull(vo.getRemindTime()));
        info.setRemind(vo.isRemind());
        info.setSubTaskCount(vo.getSubTaskCounts());
        return info;
    }

    /**
     * Copies the comment's users and files; files map their url onto originalUrl.
     */
    static CommentVO toCommentVO(TaskComment comment) {
        CommentVO vo = new CommentVO();
        vo.setCommentId(comment.getCommentId());
        vo.setTaskId(comment.getTaskId());
        vo.setContent(comment.getContent());
        vo.setFromUser(toUserVO(comment.getFromUser()));
        vo.setToUser(toUserVO(comment.getToUser()));
        vo.setAtMembers(toUserVOs(comment.getAtUsers()));
        List<AttachmentVO> files = new ArrayList<>();
        for (TaskFile file : comment.getFiles()) {
            AttachmentVO attachment = new AttachmentVO();
            attachment.setName(file.getName());
            attachment.setFileType(file.getFileType());
            attachment.setFileSize(file.getFileSize());
            attachment.setSource(file.getSource());
            attachment.setOriginalUrl(file.getUrl());
            files.add(attachment);
        }
        vo.setFiles(files);
        vo.setCreateTime(comment.getCreateTime());
        return vo;
    }

    /**
     * The reverse of toCommentVO, with the same null handling as toInfo: "" for null strings and
     * empty lists for missing at-users or files.
     */
    static TaskComment toTaskComment(CommentVO vo) {
        TaskComment comment = new TaskComment();
        comment.setCommentId(vo.getCommentId());
        comment.setTaskId(vo.getTaskId());
        comment.setContent(nonNull(vo.getContent()));
        comment.setFromUser(toUser(vo.getFromUser()));
        comment.setToUser(toUser(vo.getToUser()));
        ArrayList<TaskUser> atUsers = new ArrayList<>();
        if (vo.getAtMembers() != null) {
            for (TaskUserVO member : vo.getAtMembers()) {
                atUsers.add(toUser(member));
            }
        }
        comment.setAtUsers(atUsers);
        ArrayList<TaskFile> files = new ArrayList<>();
        if (vo.getFiles() != null) {
            for (AttachmentVO attachment : vo.getFiles()) {
                TaskFile file = new TaskFile();
                file.setName(nonNull(attachment.getName()));
                file.setFileType(nonNull(attachment.getFileType()));
                file.setFileSize(attachment.getFileSize());
                file.setSource(attachment.getSource());
                file.setUrl(nonNull(attachment.getOriginalUrl()));
                files.add(file);
            }
        }
        comment.setFiles(files);
        comment.setCreateTime(vo.getCreateTime());
        return comment;
    }

    /**
     * The facility's empty user (no uid) is nobody.
     */
    private static TaskUserVO toUserVO(TaskUser user) {
        // Null, a null uid and an empty uid all give null, so toUserVOs drops such users and fill
        // leaves a missing creator or charger null.
        if (user == null || user.getUid() == null || user.getUid().isEmpty()) {
            return null;
        }
        TaskUserVO vo = new TaskUserVO();
        vo.setUid(user.getUid());
        vo.setName(user.getName());
        return vo;
    }

    private static List<TaskUserVO> toUserVOs(List<TaskUser> users) {
        List<TaskUserVO> vos = new ArrayList<>(users.size());
        for (TaskUser user : users) {
            TaskUserVO vo = toUserVO(user);
            if (vo != null) {
                vos.add(vo);
            }
        }
        return vos;
    }

    /**
     * A null model gives a TaskUser with neither uid nor name set.
     */
    private static TaskUser toUser(TaskUserVO vo) {
        TaskUser user = new TaskUser();
        if (vo != null) {
            user.setUid(nonNull(vo.getUid()));
            user.setName(nonNull(vo.getName()));
        }
        return user;
    }

    /**
     * Used on every outgoing string field, so the facility's records get "" where the models hold
     * null.
     */
    private static String nonNull(String text) {
        return text == null ? "" : text;
    }
}

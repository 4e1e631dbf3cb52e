package com.belrebex.qoffice.biz.task.local;

import com.belrebex.core.util.DataListener;
import com.belrebex.qoffice.biz.task.model.CommentResultVO;
import com.belrebex.qoffice.biz.task.model.CommentVO;
import com.belrebex.qoffice.biz.task.model.TaskVO;

import java.util.List;
import java.util.Map;

/**
 * Server-side task operations. Each call reports its outcome through its DataListener; the Void
 * ones carry no result.
 */
public interface TaskRemoteApi {

    /**
     * sort, type and force are passed through as given, with no checks on their values.
     */
    void queryTaskList(int sort,int type,boolean force,
                    DataListener<List<TaskVO>> callback);

    void fetchTask(long taskId, DataListener<TaskVO> callback);

    void editTask(TaskVO taskVo, int field, DataListener<Void> callback);

    void reopenTask(TaskVO taskVo, DataListener<Void> callback);

    void createTask(TaskVO taskVo, DataListener<Void> callback);

    void deleteTask(long taskId,long firstId,DataListener<Void> callback);

    void remindTask(long taskId,long firstId,DataListener<Void> callback);

    void addComment(CommentVO commentVo, long firstId, DataListener<Void> callback);
    /**
     * Unlike addComment, this hands back a CommentResultVO.
     */
    void getComments(long taskId, long parentId, long commentId,DataListener<CommentResultVO> callback);
    void deleteComment(long taskId, long parentId, long commentId, DataListener<Void> callback);

    void editTaskDescription(TaskVO taskVo, DataListener<Void> callback);

    void getTaskDetail(TaskVO taskVo, DataListener<TaskVO> callback);

    void completeTask(TaskVO taskVo, DataListener<Void> callback);

    void completeTaskById(long taskId,long firstId, DataListener<Void> callback);

    void reopenTaskById(long taskId, long firstId, DataListener<Void> callback);

    void loadTaskPage(long taskId, int reqType, DataListener<Map<String,Object>> callback);

    /**
     * Takes both a statusId and a status value.
     */
    void updateTaskStatus(long taskId, long statusId, int status,DataListener<Void> mCallback);

    /** The main screen's start-up hook; there is nothing to prepare ahead. */
    default void init() {
    }
}

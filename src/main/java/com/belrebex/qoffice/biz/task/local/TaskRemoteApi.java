package com.belrebex.qoffice.biz.task.local;

import com.belrebex.core.util.DataCallback2;
import com.belrebex.qoffice.biz.task.model.CommentResultVO;
import com.belrebex.qoffice.biz.task.model.CommentVO;
import com.belrebex.qoffice.biz.task.model.TaskVO;

import java.util.List;
import java.util.Map;

/**
 * Server-side task operations. Each call reports its outcome through its DataCallback2; the Void
 * ones carry no result.
 */
public interface TaskRemoteApi {

    /**
     * sort, type and force are passed through as given, with no checks on their values.
     */
    void queryTaskList(int sort,int type,boolean force,
                    DataCallback2<List<TaskVO>> callback);

    void fetchTask(long taskId, DataCallback2<TaskVO> callback);

    void editTask(TaskVO taskVo, int field, DataCallback2<Void> callback);

    void reopenTask(TaskVO taskVo, DataCallback2<Void> callback);

    void createTask(TaskVO taskVo, DataCallback2<Void> callback);

    void deleteTask(long taskId,long firstId,DataCallback2<Void> callback);

    void remindTask(long taskId,long firstId,DataCallback2<Void> callback);

    void addComment(CommentVO commentVo, long firstId, DataCallback2<Void> callback);
    /**
     * Unlike addComment, this hands back a CommentResultVO.
     */
    void getComments(long taskId, long parentId, long commentId,DataCallback2<CommentResultVO> callback);
    void deleteComment(long taskId, long parentId, long commentId, DataCallback2<Void> callback);

    void editTaskDescription(TaskVO taskVo, DataCallback2<Void> callback);

    void getTaskDetail(TaskVO taskVo, DataCallback2<TaskVO> callback);

    void completeTask(TaskVO taskVo, DataCallback2<Void> callback);

    void completeTaskById(long taskId,long firstId, DataCallback2<Void> callback);

    void reopenTaskById(long taskId, long firstId, DataCallback2<Void> callback);

    void loadTaskPage(long taskId, int reqType, DataCallback2<Map<String,Object>> callback);

    /**
     * Takes both a statusId and a status value.
     */
    void updateTaskStatus(long taskId, long statusId, int status,DataCallback2<Void> mCallback);

    /** The main screen's start-up hook; there is nothing to prepare ahead. */
    default void init() {
    }
}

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
     * cataType, order and desc are passed through as given, with no checks on their values.
     */
    void fetchTasks(int cataType,int order,boolean desc,
                    DataCallback2<List<TaskVO>> callback);

    void fetchTask(long taskId, DataCallback2<TaskVO> callback);

    void changeTaskStatus(TaskVO taskVo, int status, DataCallback2<Void> callback);

    void updateTask(TaskVO taskVo, DataCallback2<Void> callback);

    void createTask(TaskVO taskVo, DataCallback2<Void> callback);

    void addFollower(long taskId,long followerId,DataCallback2<Void> callback);

    void removeFollower(long taskId,long followerId,DataCallback2<Void> callback);

    void replyComment(CommentVO commentVo, long taskId, DataCallback2<Void> callback);
    /**
     * Unlike replyComment, this hands back a CommentResultVO.
     */
    void addComment(long taskId, long parentId, long commentId,DataCallback2<CommentResultVO> callback);
    void deleteComment(long taskId, long parentId, long commentId, DataCallback2<Void> callback);

    void deleteTask(TaskVO taskVo, DataCallback2<Void> callback);

    void editTask(TaskVO taskVo, DataCallback2<TaskVO> callback);

    void completeTask(TaskVO taskVo, DataCallback2<Void> callback);

    void archiveTask(long tid,long uid, DataCallback2<Void> callback);

    void assignTask(long taskId, long uid, DataCallback2<Void> callback);

    void getTaskStats(long taskId, int reqType, DataCallback2<Map<String,Object>> callback);

    /**
     * Takes both a statusId and a status value.
     */
    void updateTaskStatus(long taskId, long statusId, int status,DataCallback2<Void> mCallback);
}

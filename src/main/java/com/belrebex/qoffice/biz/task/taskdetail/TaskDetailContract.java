/*
 * Declares the two sides of the task detail screen: a Presenter that edits and reads the task,
 * loads and deletes comments and drives UI refreshes, and a DetailView that shows comments, edit
 * results, toasts and the progress panel. Both sides declare processUi and showProgressContainer.
 */
package com.belrebex.qoffice.biz.task.taskdetail;

import android.content.Context;

import com.belrebex.core.BaseView;
import com.belrebex.core.util.DataListener;
import com.belrebex.qoffice.biz.task.model.CommentListVo;
import com.belrebex.qoffice.biz.task.model.EditTaskType;
import com.belrebex.qoffice.biz.task.model.TaskVO;

import java.util.List;

public interface TaskDetailContract {

    interface Presenter {

        /**
         * isSilentEditTask lets a caller request an edit flagged as silent.
         */
        void editTask(TaskVO task, EditTaskType editTaskType, boolean isSilentEditTask);

        TaskVO getTask();

        void showProgressContainer(int taskTypeId);

        void deleteComment(long ownerId, long commentId, long taskId, int position);

        /**
         * The callback may be null when the caller doesn't need completion notice.
         */
        void loadComments(DataListener<Void> callback, boolean collapse);

        void processUi();

    }

    interface DetailView extends BaseView {

        void finishSelf();

        void showTaskDetail(List<CommentListVo> comments);

        void responseEditTask(EditTaskType editTaskType);

        void showToast(int resId);

        void deleteCommentSuccess(int position);

        void onDelTask(TaskVO task);

        void close();

        Context getContext();

        void processUi();

        void showProgressContainer(int taskTypeId);
    }
}

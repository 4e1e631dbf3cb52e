package com.belrebex.qoffice.biz.task.tasklist;

import com.belrebex.core.BaseView;
import com.belrebex.core.WorkbenchPresenter;
import com.belrebex.qoffice.biz.task.model.TaskVO;

import java.util.List;

/**
 * What TaskListPresenter reports to a task-list page. The page is also the host the task component
 * is built for.
 */
public interface TaskListContract {

    interface TaskListView extends BaseView, WorkbenchPresenter {

        /**
         * The done list's first page; isEnd tells that no more pages follow.
         */
        void onListLoaded(List<TaskVO> tasks, boolean isEnd);

        void onMoreLoaded(List<TaskVO> tasks, boolean isEnd);

        /**
         * The list in progress, in full.
         */
        void onListRefreshed(List<TaskVO> tasks);

        /**
         * success false when the server refused the change of the task's status.
         */
        void onTaskFinished(TaskVO task, boolean success);

        /**
         * The task can't be reopened because its parent is finished.
         */
        void onRefresh();
    }
}

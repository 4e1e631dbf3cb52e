/*
 * Turns a page's task-list requests into TaskRemoteApi calls and passes the results to the page's
 * view callbacks. The injected object must be both a TaskListContract.TaskListView and a Fragment;
 * its activity, taken once at construction, is given to each DataCallback. taskService is set by
 * member injection after the constructor, so no method may run before that.
 */
package com.belrebex.qoffice.biz.task.tasklist;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.belrebex.core.WorkbenchPresenter;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.util.DataListener;
import com.belrebex.qoffice.biz.task.local.TaskRemoteApi;
import com.belrebex.qoffice.biz.task.model.TaskVO;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class TaskListPresenter {
    private TaskListContract.TaskListView view;
    private Activity activity;

    @Inject
    TaskRemoteApi taskService;

    /**
     * Throws ClassCastException if the given presenter is not also a TaskListView and a Fragment;
     * getActivity returns null if the fragment is not attached yet.
     */
    @Inject
    public TaskListPresenter(WorkbenchPresenter view) {
        this.view = (TaskListContract.TaskListView) view;
        this.activity = ((Fragment) view).getActivity();
    }

    /**
     * Passes the task's id and first id to remindTask along with the caller's listener; the result
     * goes to that listener, not to the view.
     */
    public void removeTask(TaskVO taskVO, DataListener<Void> callback){
        this.taskService.remindTask(taskVO.getTaskId(), taskVO.getFirstId(), callback);
    }

    public void loadTasks(long taskId, int business) {
        this.loadTasksPaged(taskId, business, false);
    }

    /**
     * Shared by loadTasks and loadMoreTasks: append false replaces the list through onListLoaded,
     * and true adds a page through onMoreLoaded. The result map must hold a list under taskVOList
     * and a Boolean under isEnd, since unboxing a missing isEnd throws.
     */
    private void loadTasksPaged(final long taskId, final int business, final boolean append) {
        this.taskService.loadTaskPage(taskId, business, new DataCallback(this.activity) {
            public void onDataSuccess(Object result) {
                handleTaskPage((Map)result);
            }

            public void handleTaskPage(Map<String, Object> result) {
                List<TaskVO> taskVOList = (List)result.get("taskVOList");
                boolean isEnd = ((Boolean)result.get("isEnd")).booleanValue();
                if(append) {
                    TaskListPresenter.this.view.onMoreLoaded(taskVOList, isEnd);
                } else {
                    TaskListPresenter.this.view.onListLoaded(taskVOList, isEnd);
                }
            }
        });
    }

    public void loadMoreTasks(long taskId, int business) {
        this.loadTasksPaged(taskId, business, true);
    }

    /**
     * Sends the whole list to onListRefreshed; errors get DataCallback's default handling.
     */
    public void queryTasks(int state, int sort, boolean force) {
        this.taskService.queryTaskList(state, sort, force, new DataCallback(this.activity) {
            public void onDataSuccess(Object data) {
                handleTaskList((List)data);
            }

            public void handleTaskList(List<TaskVO> data) {
                TaskListPresenter.this.view.onListRefreshed(data);
            }
        });
    }

    /**
     * Status 0 becomes 1 and any other status becomes 0, so a task at 1 or at 2 goes to 0.
     */
    public void toggleTaskStatus(TaskVO task) {
        this.changeTaskStatus(task, task.getStatus() == 0?1:0);
    }

    private void changeTaskStatus(final TaskVO task, int status) {
        this.taskService.updateTaskStatus(task.getTaskId(), task.getFirstId(), status, new DataCallback(this.activity) {
            public void onDataSuccess(Object v) {
                handleSuccess((Void)v);
            }

            public void handleSuccess(Void v) {
                TaskListPresenter.this.view.onTaskFinished(task, true);
            }

            // Reports failure to the view first; code 488 also asks the view to refresh, and the
            // base handler still runs afterwards.
            public void onException(int errCode, String errMsg) {
                TaskListPresenter.this.view.onTaskFinished(task, false);
                if(errCode == 488) {
                    TaskListPresenter.this.view.onRefresh();
                }
                super.onException(errCode, errMsg);
            }
        });
    }
}

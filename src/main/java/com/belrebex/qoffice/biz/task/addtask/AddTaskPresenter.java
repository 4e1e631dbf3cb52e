package com.belrebex.qoffice.biz.task.addtask;

import com.belrebex.core.WorkbenchPresenter;
import com.belrebex.core.util.DataCallback;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.task.local.TaskRemoteApi;
import com.belrebex.qoffice.biz.task.model.TaskUserVO;
import com.belrebex.qoffice.biz.task.model.TaskVO;

import javax.inject.Inject;

/**
 * Creates a task for AddTaskActivity, and for a subtask first loads its parent so the screen can
 * take over the parent's people, deadline and reminder.
 */
public class AddTaskPresenter {

    /**
     * The server refuses a task whose reminder time has already passed with this code.
     */
    static final int ERROR_REMIND_TIME_PASSED = 486;

    @Inject
    TaskRemoteApi taskService;

    private final AddTaskContract.AddTaskView view;

    /**
     * 0 while creating a top task.
     */
    private long parentId;

    /**
     * The host must be an AddTaskView, or this cast fails.
     */
    @Inject
    public AddTaskPresenter(WorkbenchPresenter view) {
        this.view = (AddTaskContract.AddTaskView) view;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    /**
     * The signed-in user as a task person.
     */
    public TaskUserVO getCurrentUser() {
        TaskUserVO user = new TaskUserVO();
        user.setUid(AccountManager.getInstance().getUid());
        user.setName(AccountManager.getInstance().getUserName());
        return user;
    }

    /**
     * A new task is in the charge of the given user until the screen picks someone else.
     */
    public void setDefaultCharger(TaskUserVO charger) {
        view.setHead(charger);
    }

    /**
     * Does nothing for a top task.
     */
    public void loadParentTask() {
        if (parentId == 0) {
            return;
        }
        view.showLoading();
        taskService.fetchTask(parentId, new DataCallback<TaskVO>() {
            @Override
            protected void onDataSuccess(TaskVO parent) {
                view.hideLoading();
                view.showParentTask(parent);
            }

            @Override
            public void onException(int code, String message) {
                view.hideLoading();
                view.showError();
            }
        });
    }

    public void createTask(final TaskVO task) {
        view.showLoading();
        taskService.createTask(task, new DataCallback<Void>() {
            @Override
            protected void onDataSuccess(Void data) {
                view.hideLoading();
                view.showSuccess(task);
            }

            @Override
            public void onException(int code, String message) {
                view.hideLoading();
                if (code == ERROR_REMIND_TIME_PASSED) {
                    view.showTimerError();
                } else {
                    view.showError();
                }
            }
        });
    }
}

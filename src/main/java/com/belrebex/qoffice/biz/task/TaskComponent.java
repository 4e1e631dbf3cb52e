/*
 * Declares the injection entry points for the task screens and a static helper that assembles
 * them.
 */
package com.belrebex.qoffice.biz.task;

import com.belrebex.core.WorkbenchPresenter;
import com.belrebex.qoffice.biz.task.addtask.AddTaskActivity;
import com.belrebex.qoffice.biz.task.taskdetail.TaskDetailActivity;
import com.belrebex.qoffice.biz.task.tasklist.fragment.TaskListFragment;

public interface TaskComponent {

    /**
     * 初始化组件
     */
    final class TaskComponentInitializer {

        /**
         * Shared by every TaskComponent: the first create call builds it and later calls reuse it,
         * so one TaskRemoteApi serves them all.
         */
        static TaskAppComponent component;

        public static TaskComponent create(WorkbenchPresenter coreService) {
            if (component == null) {
                component = DaggerTaskAppComponent
                        .builder()
                        .setTaskAppModule(new TaskAppModule())
                        .build();
            }

            // A new component is built on each call, wrapping the given coreService in a fresh
            // TaskModule.
            return DaggerTaskComponent.builder()
                    .setTaskModule(new TaskModule(coreService))
                    .setTaskAppComponent(component)
                    .build();
        }
    }

    void injectTaskDetailActivity(TaskDetailActivity activity);
    void injectTaskListFragment(TaskListFragment fragment);
    void injectAddTaskActivity(AddTaskActivity activity);
}

/*
 * Wires the task screens' presenters and injects them into TaskDetailActivity, TaskListFragment
 * and AddTaskActivity. It takes TaskRemoteApi from a TaskAppComponent and the WorkbenchPresenter
 * from a TaskModule, and the builder requires both. initialize builds a chain of providers and
 * member injectors, each made from ones created before it. The inject methods then run the
 * matching injector on the given screen object.
 */
package com.belrebex.qoffice.biz.task;

import com.belrebex.core.WorkbenchPresenter;
import com.belrebex.qoffice.biz.task.addtask.AddTaskActivity;
import com.belrebex.qoffice.biz.task.addtask.AddTaskActivityMembersInjector;
import com.belrebex.qoffice.biz.task.addtask.AddTaskPresenter;
import com.belrebex.qoffice.biz.task.addtask.AddTaskPresenterModule;
import com.belrebex.qoffice.biz.task.addtask.AddTaskPresenter_Factory;
import com.belrebex.qoffice.biz.task.local.TaskRemoteApi;
import com.belrebex.qoffice.biz.task.taskdetail.TaskDetailActivity;
import com.belrebex.qoffice.biz.task.taskdetail.TaskDetailActivity_MembersInjector;
import com.belrebex.qoffice.biz.task.taskdetail.TaskDetailPresenter;
import com.belrebex.qoffice.biz.task.taskdetail.TaskDetailPresenter_Factory;
import com.belrebex.qoffice.biz.task.taskdetail.TaskDetailPresenter_MembersInjector;
import com.belrebex.qoffice.biz.task.tasklist.TaskListPresenter;
import com.belrebex.qoffice.biz.task.tasklist.TaskListPresenter_Factory;
import com.belrebex.qoffice.biz.task.tasklist.TaskListPresenter_MembersInjector;
import com.belrebex.qoffice.biz.task.tasklist.fragment.TaskListFragment;
import com.belrebex.qoffice.biz.task.tasklist.fragment.TaskListFragmentInjector;

import javax.inject.Provider;

public final class DaggerTaskComponent implements TaskComponent {

    private Provider<TaskRemoteApi> taskServiceProvider;
    private dagger.MembersInjector<TaskDetailPresenter> taskDetailPresenterInjector;
    private Provider<WorkbenchPresenter> coreProvider;
    private Provider<TaskDetailPresenter> taskDetailPresenterProvider;
    private dagger.MembersInjector<TaskDetailActivity> taskDetailActivityInjector;
    private dagger.MembersInjector<TaskListPresenter> taskListPresenterInjector;
    private Provider<TaskListPresenter> taskListPresenterProvider;
    private dagger.MembersInjector<TaskListFragment> taskListFragmentInjector;
    private dagger.MembersInjector<AddTaskPresenter> addTaskPresenterInjector;
    private Provider<AddTaskPresenter> addTaskPresenterProvider;
    private dagger.MembersInjector<AddTaskActivity> addTaskActivityInjector;

    private DaggerTaskComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Assignment order matters: every field below is built from fields assigned above it, so
     * moving a line earlier would hand a still-null provider or injector to a factory.
     */
    private void initialize(final Builder builder) {

        // Not cached here: each get asks the TaskAppComponent again, which returns its own cached
        // instance, so all presenters share one TaskRemoteApi.
        this.taskServiceProvider =
                new dagger.internal.Factory<TaskRemoteApi>() {
                    private final TaskAppComponent taskAppComponent = builder.taskAppComponent;

                    @Override
                    public TaskRemoteApi get() {
                        return taskService();
                    }

                    public TaskRemoteApi taskService() {
                        // A null from the TaskAppComponent becomes a NullPointerException with
                        // this message instead of reaching a presenter.
                        return dagger.internal.Preconditions.checkNotNull(
                                taskAppComponent.taskService(),
                                "Cannot return null from a non-@Nullable component method");
                    }
                };
        this.taskDetailPresenterInjector =
                TaskDetailPresenter_MembersInjector.create(taskServiceProvider);
        // Each get calls TaskModule.provideCore, which returns the same WorkbenchPresenter the
        // module was built with.
        this.coreProvider =
                TaskModule_ProvideCoreFactory.create(builder.taskModule);
        // The detail presenter provider combines the member injector above, which draws on the
        // TaskRemoteApi provider, with the core service provider.
        this.taskDetailPresenterProvider =
                TaskDetailPresenter_Factory.create(
                        taskDetailPresenterInjector, (Provider) coreProvider);
        // The activity injector gets presenters only through this provider, so it depends on both
        // the task service and core service wiring above.
        this.taskDetailActivityInjector =
                TaskDetailActivity_MembersInjector.create(taskDetailPresenterProvider);
        // The list and add-task chains repeat the detail pattern: an injector fed the
        // TaskRemoteApi provider, then a presenter provider adding the core service, then the
        // screen's injector.
        this.taskListPresenterInjector =
                TaskListPresenter_MembersInjector.create(taskServiceProvider);
        this.taskListPresenterProvider =
                TaskListPresenter_Factory.create(
                        taskListPresenterInjector, coreProvider);
        this.taskListFragmentInjector =
                TaskListFragmentInjector.create(taskListPresenterProvider);
        this.addTaskPresenterInjector =
                AddTaskPresenterModule.create(taskServiceProvider);
        this.addTaskPresenterProvider =
                AddTaskPresenter_Factory.create(addTaskPresenterInjector, coreProvider);
        this.addTaskActivityInjector =
                AddTaskActivityMembersInjector.create(addTaskPresenterProvider);
    }

    @Override
    public void injectTaskDetailActivity(TaskDetailActivity activity) {
        // Fills the activity's injected members through the chain built in initialize; until this
        // runs, those members stay unset.
        taskDetailActivityInjector.injectMembers(activity);
    }

    @Override
    public void injectTaskListFragment(TaskListFragment fragment) {
        taskListFragmentInjector.injectMembers(fragment);
    }

    @Override
    public void injectAddTaskActivity(AddTaskActivity activity) {
        addTaskActivityInjector.injectMembers(activity);
    }

    public static final class Builder {
        private TaskModule taskModule;
        private TaskAppComponent taskAppComponent;

        private Builder() {}

        /**
         * Both dependencies are mandatory because neither has a default here, unlike TaskAppModule
         * in DaggerTaskAppComponent. A missing one fails fast with an IllegalStateException naming
         * the class.
         */
        public TaskComponent build() {
            if (taskModule == null) {
                throw new IllegalStateException(
                        TaskModule.class.getCanonicalName() + " must be set");
            }
            if (taskAppComponent == null) {
                throw new IllegalStateException(
                        TaskAppComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerTaskComponent(this);
        }

        public Builder setTaskModule(TaskModule taskModule) {
            // Passing null throws NullPointerException at once, so build's null checks only catch
            // setters that were never called.
            this.taskModule = dagger.internal.Preconditions.checkNotNull(taskModule);
            return this;
        }

        public Builder setTaskAppComponent(TaskAppComponent taskAppComponent) {
            this.taskAppComponent = dagger.internal.Preconditions.checkNotNull(taskAppComponent);
            return this;
        }
    }
}

/*
 * Sets the taskService field of an AddTaskPresenter that has already been built: injectMembers
 * takes a new value from the provider each time it is called. create only wraps the constructor.
 */
package com.belrebex.qoffice.biz.task.addtask;

import com.belrebex.qoffice.biz.task.local.TaskRemoteApi;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Supplies AddTaskPresenter.taskService from a provider, which is called once per injection.
 */
public final class AddTaskPresenterModule implements MembersInjector<AddTaskPresenter> {
    private final Provider<TaskRemoteApi> taskServiceProvider;

    public AddTaskPresenterModule(Provider<TaskRemoteApi> taskServiceProvider) {
        // This check runs only when Java assertions are enabled.
        assert taskServiceProvider != null;
        this.taskServiceProvider = taskServiceProvider;
    }

    public static MembersInjector<AddTaskPresenter> create(Provider<TaskRemoteApi> taskServiceProvider) {
        return new AddTaskPresenterModule(taskServiceProvider);
    }

    @Override
    public void injectMembers(AddTaskPresenter instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Whether presenters share one TaskRemoteApi depends only on what the provider returns.
        instance.taskService = taskServiceProvider.get();
    }
}

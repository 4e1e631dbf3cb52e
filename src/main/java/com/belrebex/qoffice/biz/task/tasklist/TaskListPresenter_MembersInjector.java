/*
 * Sets the task service field on an already built TaskListPresenter from a provider, in the form
 * of the MembersInjector that TaskListPresenter_Factory applies after construction. Each
 * injectMembers call asks the provider again, so the presenter gets whatever instance the provider
 * returns at that moment.
 */
package com.belrebex.qoffice.biz.task.tasklist;

import com.belrebex.qoffice.biz.task.local.TaskRemoteApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TaskListPresenter_MembersInjector implements MembersInjector<TaskListPresenter> {
    private final Provider<TaskRemoteApi> serviceProvider;

    public TaskListPresenter_MembersInjector(Provider<TaskRemoteApi> serviceProvider) {
        assert serviceProvider != null;
        this.serviceProvider = serviceProvider;
    }

    public static MembersInjector<TaskListPresenter> create(Provider<TaskRemoteApi> serviceProvider) {
        return new TaskListPresenter_MembersInjector(serviceProvider);
    }

    @Override
    public void injectMembers(TaskListPresenter instance) {
        // A null instance fails with an explicit message instead of at the field write.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.taskService = serviceProvider.get();
    }
}

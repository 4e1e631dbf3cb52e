/*
 * Fills TaskListFragment.presenter from a Provider in the Dagger MembersInjector style: create
 * wraps the constructor, and injectMembers asks the provider on every call and throws
 * NullPointerException for a null fragment.
 */
package com.belrebex.qoffice.biz.task.tasklist.fragment;

import com.belrebex.qoffice.biz.task.tasklist.TaskListPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TaskListFragmentInjector implements MembersInjector<TaskListFragment> {
    private final Provider<TaskListPresenter> presenterProvider;

    public TaskListFragmentInjector(Provider<TaskListPresenter> presenterProvider) {
        // Checked only when assertions are enabled; otherwise a null provider surfaces later,
        // inside injectMembers.
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<TaskListFragment> create(Provider<TaskListPresenter> presenterProvider) {
        return new TaskListFragmentInjector(presenterProvider);
    }

    @Override
    public void injectMembers(TaskListFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.presenter = this.presenterProvider.get();
        }
    }
}

/*
 * Supplies TaskListPresenter instances for dependency injection: get builds one from the
 * WorkbenchPresenter provider, then runs member injection on it so that taskService is set.
 * Because the constructor runs first, taskService is still null inside it.
 */
package com.belrebex.qoffice.biz.task.tasklist;

import com.belrebex.core.WorkbenchPresenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class TaskListPresenter_Factory implements Factory<TaskListPresenter> {
    private final MembersInjector<TaskListPresenter> membersInjector;
    private final Provider<WorkbenchPresenter> provider;

    public TaskListPresenter_Factory(
            MembersInjector<TaskListPresenter> membersInjector, Provider<WorkbenchPresenter> provider) {
        // These asserts run only when assertions are enabled; otherwise a null provider fails
        // later, inside get.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert provider != null;
        this.provider = provider;
    }

    @Override
    public TaskListPresenter get() {
        // Builds a new presenter on each call and queries the provider each time.
        return MembersInjectors.injectMembers(
                membersInjector, new TaskListPresenter(provider.get()));
    }

    public static Factory<TaskListPresenter> create(
            MembersInjector<TaskListPresenter> membersInjector, Provider<WorkbenchPresenter> provider) {
        return new TaskListPresenter_Factory(membersInjector, provider);
    }
}

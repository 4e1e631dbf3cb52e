/*
 * Builds an AddTaskPresenter for each get call. It takes the host from viewProvider, calls the
 * constructor, which casts the host to the add-task view, and then passes the new object to the
 * members injector to fill its injected fields. The presenter is handed out only after injection,
 * so its taskService is unset only inside its own constructor.
 */
package com.belrebex.qoffice.biz.task.addtask;

import com.belrebex.core.WorkbenchPresenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * Dagger factory that creates a new presenter on each get and then fills its injected fields.
 */
public final class AddTaskPresenter_Factory implements Factory<AddTaskPresenter> {
    private final MembersInjector<AddTaskPresenter> membersInjector;
    private final Provider<WorkbenchPresenter> viewProvider;

    public AddTaskPresenter_Factory(
            MembersInjector<AddTaskPresenter> membersInjector, Provider<WorkbenchPresenter> viewProvider) {
        // These checks run only when Java assertions are enabled.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert viewProvider != null;
        this.viewProvider = viewProvider;
    }

    @Override
    public AddTaskPresenter get() {
        // The constructor runs first and injection second, so nothing in the constructor can use
        // taskService.
        return MembersInjectors.injectMembers(membersInjector, new AddTaskPresenter(viewProvider.get()));
    }

    public static Factory<AddTaskPresenter> create(
            MembersInjector<AddTaskPresenter> membersInjector, Provider<WorkbenchPresenter> viewProvider) {
        return new AddTaskPresenter_Factory(membersInjector, viewProvider);
    }
}

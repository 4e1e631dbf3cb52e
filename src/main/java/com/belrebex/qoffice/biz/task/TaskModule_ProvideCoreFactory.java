/*
 * Adapts TaskModule.provideCore to the Factory interface; each get asks the module again, which
 * returns the same stored WorkbenchPresenter.
 */
package com.belrebex.qoffice.biz.task;

import com.belrebex.core.WorkbenchPresenter;

public final class TaskModule_ProvideCoreFactory
        implements dagger.internal.Factory<WorkbenchPresenter> {
    private final TaskModule module;

    public TaskModule_ProvideCoreFactory(TaskModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public WorkbenchPresenter get() {
        return provideCore();
    }

    public WorkbenchPresenter provideCore() {
        // If the module holds null, this throws NullPointerException with the message below when
        // get is called.
        return dagger.internal.Preconditions.checkNotNull(
                module.provideCore(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static dagger.internal.Factory<WorkbenchPresenter> create(TaskModule module) {
        return new TaskModule_ProvideCoreFactory(module);
    }
}

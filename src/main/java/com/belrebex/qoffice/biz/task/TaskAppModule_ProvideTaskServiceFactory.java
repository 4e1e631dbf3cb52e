/*
 * Adapts TaskAppModule.provideTaskService to the Factory interface so a provider can call it. Both
 * get and provideTaskService go to the module on every call, with no caching.
 */
package com.belrebex.qoffice.biz.task;

import com.belrebex.qoffice.biz.task.local.TaskRemoteApi;

public final class TaskAppModule_ProvideTaskServiceFactory
        implements dagger.internal.Factory<TaskRemoteApi> {
    private final TaskAppModule module;

    public TaskAppModule_ProvideTaskServiceFactory(TaskAppModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public TaskRemoteApi get() {
        return provideTaskService();
    }

    public TaskRemoteApi provideTaskService() {
        // A null result throws NullPointerException with this message rather than being handed
        // out.
        return dagger.internal.Preconditions.checkNotNull(
                module.provideTaskService(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static dagger.internal.Factory<TaskRemoteApi> create(TaskAppModule module) {
        return new TaskAppModule_ProvideTaskServiceFactory(module);
    }
}

/*
 * Builds the top-level container that hands out one shared TaskRemoteApi. The builder supplies a
 * TaskAppModule or falls back to a default one. The constructor wraps the module's factory in a
 * caching provider, and taskService reads from that provider.
 */
package com.belrebex.qoffice.biz.task;

import com.belrebex.qoffice.biz.task.local.TaskRemoteApi;

import javax.inject.Provider;

public final class DaggerTaskAppComponent implements TaskAppComponent {

    private Provider<TaskRemoteApi> taskServiceProvider;

    private DaggerTaskAppComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {

        // DoubleCheck caches the first TaskRemoteApi the factory returns, so every later
        // taskService call gets that same instance.
        this.taskServiceProvider =
                dagger.internal.DoubleCheck.provider(TaskAppModule_ProvideTaskServiceFactory.create(builder.taskAppModule));
    }

    @Override
    public TaskRemoteApi taskService() {
        return taskServiceProvider.get();
    }

    public static final class Builder {
        private TaskAppModule taskAppModule;

        private Builder() {}

        public TaskAppComponent build() {
            // When no module was set, a fresh default one is used instead of failing.
            if (taskAppModule == null) {
                this.taskAppModule = new TaskAppModule();
            }
            return new DaggerTaskAppComponent(this);
        }

        public Builder setTaskAppModule(TaskAppModule taskAppModule) {
            this.taskAppModule = dagger.internal.Preconditions.checkNotNull(taskAppModule);
            return this;
        }
    }
}

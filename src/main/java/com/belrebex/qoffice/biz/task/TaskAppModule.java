/*
 * Supplies TaskRemoteApiImpl; each call builds a new one, so sharing relies on the caller's
 * caching.
 */
package com.belrebex.qoffice.biz.task;

import com.belrebex.qoffice.biz.task.local.TaskRemoteApi;
import com.belrebex.qoffice.biz.task.local.impl.TaskRemoteApiImpl;

import javax.inject.Singleton;

public class TaskAppModule {

    @Singleton
    public TaskRemoteApi provideTaskService() {
        return new TaskRemoteApiImpl();
    }
}

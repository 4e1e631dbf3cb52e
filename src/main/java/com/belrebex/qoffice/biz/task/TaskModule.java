/*
 * Holds the WorkbenchPresenter passed in and returns it from provideCore. A null value passes the
 * constructor but fails later in TaskModule_ProvideCoreFactory.
 */
package com.belrebex.qoffice.biz.task;

import com.belrebex.core.WorkbenchPresenter;

public class TaskModule {

    private final WorkbenchPresenter coreService;

    public TaskModule(WorkbenchPresenter coreService) {
        this.coreService = coreService;
    }


    /**
     * 获取App层核心服务
     */
    public WorkbenchPresenter provideCore() {
        return this.coreService;
    }

}

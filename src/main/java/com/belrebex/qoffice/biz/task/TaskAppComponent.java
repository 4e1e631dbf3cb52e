/*
 * Exposes the shared TaskRemoteApi that every task component draws on.
 */
package com.belrebex.qoffice.biz.task;

import com.belrebex.qoffice.biz.task.local.TaskRemoteApi;

import javax.inject.Singleton;

/**
 * 任务App 组件,用于管理任务应用生命周期内的实例,避免多次重复创建
 */
@Singleton
public interface TaskAppComponent {
    TaskRemoteApi taskService();
}

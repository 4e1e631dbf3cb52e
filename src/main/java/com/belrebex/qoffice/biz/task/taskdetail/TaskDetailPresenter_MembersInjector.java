/*
 * Dagger members injector for TaskDetailPresenter. injectMembers sets the package-visible
 * taskService field from the TaskRemoteApi provider and throws NullPointerException for a null
 * instance. It works on an already constructed presenter, so taskService is still unset while the
 * presenter's constructor runs.
 */
package com.belrebex.qoffice.biz.task.taskdetail;

import dagger.MembersInjector;

import com.belrebex.qoffice.biz.task.local.TaskRemoteApi;

import javax.inject.Provider;

public final class TaskDetailPresenter_MembersInjector
    implements MembersInjector<TaskDetailPresenter> {
  private final Provider<TaskRemoteApi> taskServiceProvider;

  public TaskDetailPresenter_MembersInjector(Provider<TaskRemoteApi> taskServiceProvider) {
    assert taskServiceProvider != null;
    this.taskServiceProvider = taskServiceProvider;
  }

  public static MembersInjector<TaskDetailPresenter> create(
      Provider<TaskRemoteApi> taskServiceProvider) {
    return new TaskDetailPresenter_MembersInjector(taskServiceProvider);
  }

  @Override
  public void injectMembers(TaskDetailPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.taskService = taskServiceProvider.get();
  }
}

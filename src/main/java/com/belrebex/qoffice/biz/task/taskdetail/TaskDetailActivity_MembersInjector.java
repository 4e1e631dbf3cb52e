/*
 * Dagger members injector for TaskDetailActivity. It holds a Provider of TaskDetailPresenter, and
 * injectMembers writes whatever that provider returns into the activity's presenter field,
 * throwing NullPointerException for a null activity. create is a static shortcut for the
 * constructor.
 */
package com.belrebex.qoffice.biz.task.taskdetail;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TaskDetailActivity_MembersInjector implements MembersInjector<TaskDetailActivity> {
  private final Provider<TaskDetailPresenter> presenterProvider;

  public TaskDetailActivity_MembersInjector(Provider<TaskDetailPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<TaskDetailActivity> create(
      Provider<TaskDetailPresenter> presenterProvider) {
    return new TaskDetailActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(TaskDetailActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}

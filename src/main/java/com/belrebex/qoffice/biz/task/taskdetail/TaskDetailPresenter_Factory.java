/*
 * Dagger factory for TaskDetailPresenter. get constructs a presenter from the MvpView the provider
 * returns, then applies the given members injector to it before returning it. Field injection
 * therefore happens after construction, so the constructor cannot use injected fields such as
 * taskService. Both constructor arguments are asserted non-null.
 */
package com.belrebex.qoffice.biz.task.taskdetail;

import com.belrebex.core.MvpView;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class TaskDetailPresenter_Factory implements Factory<TaskDetailPresenter> {
  private final MembersInjector<TaskDetailPresenter> membersInjector;

  private final Provider<MvpView> contextProvider;

  public TaskDetailPresenter_Factory(
      MembersInjector<TaskDetailPresenter> membersInjector,
      Provider<MvpView> contextProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public TaskDetailPresenter get() {
    return MembersInjectors.injectMembers(membersInjector, new TaskDetailPresenter(contextProvider.get()));
  }

  public static Factory<TaskDetailPresenter> create(
      MembersInjector<TaskDetailPresenter> membersInjector,
      Provider<MvpView> contextProvider) {
    return new TaskDetailPresenter_Factory(membersInjector, contextProvider);
  }
}

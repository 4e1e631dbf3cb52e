package com.belrebex.qoffice.biz.workbench.teamremind;

import com.belrebex.core.util.ErrorHandler.ResultCallback;

final class Handler3Consumer implements ResultCallback {
  private final DeleteRemindObserver target;

  private Handler3Consumer(DeleteRemindObserver target) {
    this.target = target;
  }

  public static ResultCallback create(DeleteRemindObserver target) {
    return new Handler3Consumer(target);
  }

  @Override
  public void accept(Object code, Object message) {
    target.handleFailure((Integer) code, (String) message);
  }
}

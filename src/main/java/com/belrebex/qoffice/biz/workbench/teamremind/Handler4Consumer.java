package com.belrebex.qoffice.biz.workbench.teamremind;

import com.belrebex.core.util.ErrorHandler.ResultCallback;

final class Handler4Consumer implements ResultCallback {
  private final OpenRemindObserver target;

  private Handler4Consumer(OpenRemindObserver target) {
    this.target = target;
  }

  public static ResultCallback create(OpenRemindObserver target) {
    return new Handler4Consumer(target);
  }

  @Override
  public void accept(Object code, Object message) {
    target.handleFailure((Integer) code, (String) message);
  }
}

package com.belrebex.qoffice.biz.workbench.teamremind;

import com.belrebex.core.util.ErrorHandler.ResultCallback;

final class Handler2Consumer implements ResultCallback {
  private final CancelRemindObserver target;

  private Handler2Consumer(CancelRemindObserver target) {
    this.target = target;
  }

  public static ResultCallback create(CancelRemindObserver target) {
    return new Handler2Consumer(target);
  }

  @Override
  public void accept(Object code, Object message) {
    target.handleFailure((Integer) code, (String) message);
  }
}

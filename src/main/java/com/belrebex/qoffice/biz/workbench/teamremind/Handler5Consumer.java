package com.belrebex.qoffice.biz.workbench.teamremind;

import com.belrebex.core.util.ErrorHandler.ResultCallback;

final class Handler5Consumer implements ResultCallback {
  private final CloseRemindObserver target;

  private Handler5Consumer(CloseRemindObserver target) {
    this.target = target;
  }

  public static ResultCallback create(CloseRemindObserver target) {
    return new Handler5Consumer(target);
  }

  @Override
  public void accept(Object code, Object message) {
    target.handleFailure((Integer) code, (String) message);
  }
}

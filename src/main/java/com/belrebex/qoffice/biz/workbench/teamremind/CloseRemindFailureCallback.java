/*
 * Forwards a failed close to CloseRemindObserver.handleFailure; accept casts code to Integer and
 * message to String, so values of any other type throw ClassCastException there.
 */
package com.belrebex.qoffice.biz.workbench.teamremind;

import com.belrebex.core.util.ErrorHandler.ResultCallback;

final class CloseRemindFailureCallback implements ResultCallback {
  private final CloseRemindObserver target;

  private CloseRemindFailureCallback(CloseRemindObserver target) {
    this.target = target;
  }

  public static ResultCallback create(CloseRemindObserver target) {
    return new CloseRemindFailureCallback(target);
  }

  @Override
  public void accept(Object code, Object message) {
    target.handleFailure((Integer) code, (String) message);
  }
}

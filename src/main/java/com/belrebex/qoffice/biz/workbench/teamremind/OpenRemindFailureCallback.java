/*
 * Forwards a failed open to OpenRemindObserver.handleFailure; accept casts code to Integer and
 * message to String, so values of any other type throw ClassCastException there.
 */
package com.belrebex.qoffice.biz.workbench.teamremind;

import com.belrebex.core.util.ErrorHandler.ResultCallback;

final class OpenRemindFailureCallback implements ResultCallback {
  private final OpenRemindObserver target;

  private OpenRemindFailureCallback(OpenRemindObserver target) {
    this.target = target;
  }

  public static ResultCallback create(OpenRemindObserver target) {
    return new OpenRemindFailureCallback(target);
  }

  @Override
  public void accept(Object code, Object message) {
    target.handleFailure((Integer) code, (String) message);
  }
}

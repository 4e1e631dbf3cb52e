/*
 * Adapts the untyped error callback to CancelRemindObserver: accept casts the code to Integer and
 * the message to String and passes both to handleFailure, so any other types throw
 * ClassCastException.
 */
package com.belrebex.qoffice.biz.workbench.teamremind;

import com.belrebex.core.util.ErrorHandler.ResultCallback;

final class CancelRemindFailureCallback implements ResultCallback {
  private final CancelRemindObserver target;

  private CancelRemindFailureCallback(CancelRemindObserver target) {
    this.target = target;
  }

  public static ResultCallback create(CancelRemindObserver target) {
    return new CancelRemindFailureCallback(target);
  }

  @Override
  public void accept(Object code, Object message) {
    target.handleFailure((Integer) code, (String) message);
  }
}

/*
 * Forwards a failed delete to DeleteRemindObserver.handleFailure; accept casts code to Integer and
 * message to String, so values of any other type throw ClassCastException there.
 */
package com.belrebex.qoffice.biz.workbench.teamremind;

import com.belrebex.core.util.ErrorHandler.ResultCallback;

final class DeleteRemindFailureCallback implements ResultCallback {
  private final DeleteRemindObserver target;

  private DeleteRemindFailureCallback(DeleteRemindObserver target) {
    this.target = target;
  }

  public static ResultCallback create(DeleteRemindObserver target) {
    return new DeleteRemindFailureCallback(target);
  }

  @Override
  public void accept(Object code, Object message) {
    target.handleFailure((Integer) code, (String) message);
  }
}

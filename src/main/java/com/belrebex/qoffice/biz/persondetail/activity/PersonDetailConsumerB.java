/*
 * Forwards errors to PersonDetailActivity$4 the same way PersonDetailConsumerA does. accept casts
 * code to Integer and message to String before calling handleError, so other types throw
 * ClassCastException.
 */
package com.belrebex.qoffice.biz.persondetail.activity;

import com.belrebex.core.util.ErrorHandler;

final class PersonDetailConsumerB implements ErrorHandler.ResultCallback {
  private final PersonDetailActivity$4 callback;

  private PersonDetailConsumerB(PersonDetailActivity$4 callback) {
    this.callback = callback;
  }

  public static ErrorHandler.ResultCallback create(PersonDetailActivity$4 callback) {
    return new PersonDetailConsumerB(callback);
  }

  @Override
  public void accept(Object code, Object message) {
    callback.handleError((Integer) code, (String) message);
  }
}

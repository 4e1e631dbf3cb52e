/*
 * Adapts ErrorHandler.ResultCallback to PersonDetailActivity$3. accept casts the untyped code to
 * Integer and the message to String and passes them to handleError, so other types throw
 * ClassCastException.
 */
package com.belrebex.qoffice.biz.persondetail.activity;

import com.belrebex.core.util.ErrorHandler;

final class PersonDetailConsumerA implements ErrorHandler.ResultCallback {
  private final PersonDetailActivity$3 callback;

  private PersonDetailConsumerA(PersonDetailActivity$3 callback) {
    this.callback = callback;
  }

  public static ErrorHandler.ResultCallback create(PersonDetailActivity$3 callback) {
    return new PersonDetailConsumerA(callback);
  }

  @Override
  public void accept(Object code, Object message) {
    callback.handleError((Integer) code, (String) message);
  }
}

/*
 * Adapts an RxJava Consumer to RegisterCodeEditText, passing each value it accepts to
 * notifyGetCode on the view given to create.
 */
package com.belrebex.qoffice.biz.login.view;

import io.reactivex.functions.Consumer;

final class GetCodeConsumer implements Consumer {
  private final RegisterCodeEditText view;

  private GetCodeConsumer(RegisterCodeEditText view) {
    this.view = view;
  }

  public static Consumer create(RegisterCodeEditText view) {
    return new GetCodeConsumer(view);
  }

  @Override
  public void accept(Object value) {
    view.notifyGetCode(value);   }
}

/*
 * Turns RxView click events on the avatar into calls of PersonalInfoView.onPortraitClick on the
 * view given at creation.
 */
package com.belrebex.qoffice.biz.enterpriseserve.view;

import io.reactivex.functions.Consumer;

final class PortraitClickConsumer implements Consumer<Object> {
  private final PersonalInfoView view;

  private PortraitClickConsumer(PersonalInfoView view) {
    this.view = view;
  }

  public static Consumer<Object> create(PersonalInfoView view) {
    return new PortraitClickConsumer(view);
  }

  @Override public void accept(Object notUsed) throws Exception {
    view.onPortraitClick(notUsed);
  }
}

/*
 * Turns RxView click events on the personal layout into calls of PersonalInfoView.onProfileClick
 * on the view given at creation.
 */
package com.belrebex.qoffice.biz.enterpriseserve.view;

import io.reactivex.functions.Consumer;

final class ProfileClickConsumer implements Consumer<Object> {
  private final PersonalInfoView view;

  private ProfileClickConsumer(PersonalInfoView view) {
    this.view = view;
  }

  public static Consumer<Object> create(PersonalInfoView view) {
    return new ProfileClickConsumer(view);
  }

  @Override public void accept(Object notUsed) throws Exception {
    view.onProfileClick(notUsed);
  }
}

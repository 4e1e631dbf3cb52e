/*
 * Carries a phone number to MainActivity and calls addPhoneContactAfterPermission with it and the
 * accepted value cast to Boolean.
 */
package com.belrebex.qoffice.biz.main;

import io.reactivex.functions.Consumer;

final class AddPhoneContactPermissionConsumer implements Consumer {
  private final MainActivity activity;

  private final String phone;

  private AddPhoneContactPermissionConsumer(MainActivity activity, String phone) {
    this.activity = activity;
    this.phone = phone;
  }

  public static Consumer create(MainActivity activity, String phone) {
    return new AddPhoneContactPermissionConsumer(activity, phone);
  }

  @Override
  public void accept(Object value) throws Exception {
    // A value that is not a Boolean makes accept throw ClassCastException.
    activity.addPhoneContactAfterPermission(phone, (Boolean)value);   }
}

package com.belrebex.qoffice.biz.setting.activity;

import io.reactivex.functions.Consumer;

import java.lang.invoke.LambdaForm$Hidden;

final class ContactsSettingConsumer implements Consumer {
  private final ContactsSettingActivity activity;

  private ContactsSettingConsumer(ContactsSettingActivity activity) {
    this.activity = activity;
  }

  public static Consumer create(ContactsSettingActivity activity) {
    return new ContactsSettingConsumer(activity);
  }

  @LambdaForm$Hidden
  @Override
  public void accept(Object value) {
    activity.onContactsSaved((Boolean)value);
  }
}

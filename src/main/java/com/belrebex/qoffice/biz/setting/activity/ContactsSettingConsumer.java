/*
 * Adapts an RxJava Consumer to the contacts settings screen: each emitted value is cast to Boolean
 * and handed to the activity's showBackupDialog, so a non-Boolean emission throws
 * ClassCastException.
 */
package com.belrebex.qoffice.biz.setting.activity;

import io.reactivex.functions.Consumer;

final class ContactsSettingConsumer implements Consumer {
  private final ContactsSettingActivity activity;

  private ContactsSettingConsumer(ContactsSettingActivity activity) {
    this.activity = activity;
  }

  public static Consumer create(ContactsSettingActivity activity) {
    return new ContactsSettingConsumer(activity);
  }

  @Override
  public void accept(Object value) throws Exception {
    activity.showBackupDialog((Boolean)value);
  }
}

package com.belrebex.qoffice.biz.friends;

import io.reactivex.functions.Consumer;

final class AddContactsConsumer implements Consumer {
  private final AddContactsFriendActivity activity;

  private AddContactsConsumer(AddContactsFriendActivity activity) {
    this.activity = activity;
  }

  public static Consumer create(AddContactsFriendActivity activity) {
    return new AddContactsConsumer(activity);
  }

  @java.lang.Override
  @java.lang.SuppressWarnings("unchecked")
  public void accept(java.lang.Object result) throws java.lang.Exception {
    activity.onPermissionResult((Boolean) result);
  }
}

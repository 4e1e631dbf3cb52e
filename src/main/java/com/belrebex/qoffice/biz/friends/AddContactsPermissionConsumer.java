/*
 * Adapts an RxJava Consumer to the activity's onPermissionResult. Each emitted value is cast to
 * Boolean, so a non-Boolean value makes accept throw ClassCastException.
 */
package com.belrebex.qoffice.biz.friends;

import io.reactivex.functions.Consumer;

final class AddContactsPermissionConsumer implements Consumer {
  private final AddContactsFriendActivity activity;

  private AddContactsPermissionConsumer(AddContactsFriendActivity activity) {
    this.activity = activity;
  }

  /**
   * Makes a new instance on each call, bound to the given activity.
   */
  public static Consumer create(AddContactsFriendActivity activity) {
    return new AddContactsPermissionConsumer(activity);
  }

  @java.lang.Override
  @java.lang.SuppressWarnings("unchecked")
  public void accept(java.lang.Object result) throws java.lang.Exception {
    activity.onPermissionResult((Boolean) result);
  }
}

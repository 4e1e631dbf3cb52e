/*
 * Casts each emitted value to Boolean and passes it to the static
 * MatchContactsActivity.ignoreResult. It holds no state, so one shared instance serves every
 * caller.
 */
package com.belrebex.qoffice.biz.friends;

import io.reactivex.functions.Consumer;

final class MatchContactsPermissionConsumer implements Consumer {
  private MatchContactsPermissionConsumer() {}

  public static Consumer getInstance() {
    return InstanceHolder.INSTANCE;
  }

  @java.lang.Override
  @java.lang.SuppressWarnings("unchecked")
  public void accept(java.lang.Object result) throws java.lang.Exception {
    MatchContactsActivity.ignoreResult((Boolean) result);
  }

  /**
   * The holder class creates INSTANCE on the first getInstance call, with the thread safety of
   * class initialisation.
   */
  private static class InstanceHolder {
    private static final MatchContactsPermissionConsumer INSTANCE = new MatchContactsPermissionConsumer();
  }
}

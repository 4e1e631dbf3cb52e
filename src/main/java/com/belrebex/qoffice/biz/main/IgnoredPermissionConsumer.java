/*
 * Shared Consumer that accepts a Boolean and does nothing with it.
 */
package com.belrebex.qoffice.biz.main;

import io.reactivex.functions.Consumer;

final class IgnoredPermissionConsumer implements Consumer {
  /**
   * Holds no state, so one instance serves every caller.
   */
  private static final IgnoredPermissionConsumer INSTANCE = new IgnoredPermissionConsumer();

  private IgnoredPermissionConsumer() {
  }

  public static Consumer getInstance() {
    return INSTANCE;
  }

  @Override
  public void accept(Object value) {
    // The cast still throws ClassCastException for a non-Boolean value.
    Boolean granted = (Boolean) value; /* MainActivity ignores the grant result */ }
}

package com.belrebex.core.common.jsbridge;

import com.annimon.stream.Optional;

import io.reactivex.functions.Consumer;

/**
 * Rx consumer that passes the current-network Optional to currentWifi under the stored callback
 * id.
 */
final class CurrentWifiConsumer implements Consumer {
  private final SchemaController controller;
  private final String callbackId;

  private CurrentWifiConsumer(SchemaController controller, String callbackId) {
    this.controller = controller;
    this.callbackId = callbackId;
  }

  private static Consumer newInstance(SchemaController controller, String callbackId) {
    return new CurrentWifiConsumer(controller, callbackId);
  }

  public static Consumer create(SchemaController controller, String callbackId) {
    return new CurrentWifiConsumer(controller, callbackId);
  }

  @Override
  public void accept(Object wifi) throws Exception {
    // Emissions must be Optional or null; any other type throws ClassCastException out of
    // accept.
    controller.currentWifi(callbackId, (Optional) wifi);
  }
}

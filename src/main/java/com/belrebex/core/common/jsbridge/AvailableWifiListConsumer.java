package com.belrebex.core.common.jsbridge;

import com.annimon.stream.Optional;

import io.reactivex.functions.Consumer;

/**
 * Rx consumer that passes each scan Optional to availableWifiList, tagged with the callback id
 * it was created for.
 */
final class AvailableWifiListConsumer implements Consumer {
  private final SchemaController controller;
  private final String callbackId;

  private AvailableWifiListConsumer(SchemaController controller, String callbackId) {
    this.controller = controller;
    this.callbackId = callbackId;
  }

  private static Consumer newInstance(SchemaController controller, String callbackId) {
    return new AvailableWifiListConsumer(controller, callbackId);
  }

  public static Consumer create(SchemaController controller, String callbackId) {
    return new AvailableWifiListConsumer(controller, callbackId);
  }

  @Override
  public void accept(Object wifiList) throws Exception {
    // Each emission is cast to Optional; any other type throws ClassCastException out of accept.
    controller.availableWifiList(callbackId, (Optional) wifiList);
  }
}

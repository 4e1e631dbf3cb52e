/*
 * Rx consumer that passes each received error to SchemaController.onCancelTeamError, tagged with
 * the callback id supplied to create so the controller knows which callback id the failure is for.
 */
package com.belrebex.core.common.jsbridge;

import io.reactivex.functions.Consumer;

final class CancelTeamErrorConsumer implements Consumer {
  private final SchemaController controller;
  private final String callbackId;

  private CancelTeamErrorConsumer(SchemaController controller, String callbackId) {
    this.controller = controller;
    this.callbackId = callbackId;
  }

  private static Consumer newInstance(SchemaController controller, String callbackId) {
    return new CancelTeamErrorConsumer(controller, callbackId);
  }

  public static Consumer create(SchemaController controller, String callbackId) {
    return new CancelTeamErrorConsumer(controller, callbackId);
  }

  @Override
  public void accept(Object error) throws Exception {
    // Anything other than a Throwable or null throws ClassCastException out of accept instead of
    // reaching onCancelTeamError.
    controller.onCancelTeamError(callbackId, (Throwable) error);
  }
}

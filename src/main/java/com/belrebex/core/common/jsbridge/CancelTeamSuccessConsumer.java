/*
 * Rx consumer that takes a Long emission and passes it to SchemaController.onCancelTeamConfirmed,
 * together with the callback id and the ConfirmDialog captured by create. Carrying the dialog lets
 * the success path reach the dialog instance that was supplied at creation.
 */
package com.belrebex.core.common.jsbridge;

import com.belrebex.core.widget.dialog.ConfirmDialog;

import io.reactivex.functions.Consumer;

final class CancelTeamSuccessConsumer implements Consumer {
  private final SchemaController controller;
  private final String callbackId;
  private final ConfirmDialog dialog;

  private CancelTeamSuccessConsumer(SchemaController controller, String callbackId, ConfirmDialog dialog) {
    this.controller = controller;
    this.callbackId = callbackId;
    this.dialog = dialog;
  }

  private static Consumer newInstance(SchemaController controller, String callbackId, ConfirmDialog dialog) {
    return new CancelTeamSuccessConsumer(controller, callbackId, dialog);
  }

  public static Consumer create(SchemaController controller, String callbackId, ConfirmDialog dialog) {
    return new CancelTeamSuccessConsumer(controller, callbackId, dialog);
  }

  @Override
  public void accept(Object result) throws Exception {
    // A non-null emission that is not a Long throws ClassCastException out of accept.
    controller.onCancelTeamConfirmed(callbackId, dialog, (Long) result);
  }
}

/*
 * Forwards a CallbackHandler invocation to SchemaController.selectFile, pairing the callback id
 * bound by create with the request read as a SelectFileModel.
 */
package com.belrebex.core.common.jsbridge;

import com.belrebex.core.common.jsbridge.model.SelectFileModel;

final class SelectFileCallback implements CallbackHandler {
  private final SchemaController controller;
  private final String callbackId;

  private SelectFileCallback(SchemaController controller, String callbackId) {
    this.controller = controller;
    this.callbackId = callbackId;
  }

  private static CallbackHandler newInstance(SchemaController controller, String callbackId) {
    return new SelectFileCallback(controller, callbackId);
  }

  public static CallbackHandler create(SchemaController controller, String callbackId) {
    return new SelectFileCallback(controller, callbackId);
  }

  @Override
  public void onCallback(Object request) {
    // The request must be a SelectFileModel or null. Any other type throws ClassCastException
    // before selectFile runs.
    controller.selectFile(callbackId, (SelectFileModel) request);
  }
}

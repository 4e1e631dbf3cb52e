/*
 * Forwards a CallbackHandler invocation to SchemaController.audioRecord, pairing the payload with
 * the callback id that was bound when create built the handler.
 */
package com.belrebex.core.common.jsbridge;

import java.util.Map;

final class AudioRecordCallback implements CallbackHandler {
  private final SchemaController controller;
  private final String callbackId;

  private AudioRecordCallback(SchemaController controller, String callbackId) {
    this.controller = controller;
    this.callbackId = callbackId;
  }

  private static CallbackHandler newInstance(SchemaController controller, String callbackId) {
    return new AudioRecordCallback(controller, callbackId);
  }

  public static CallbackHandler create(SchemaController controller, String callbackId) {
    return new AudioRecordCallback(controller, callbackId);
  }

  @Override
  public void onCallback(Object request) {
    // The raw cast checks only that the request is a Map or null; key and value types go unchecked
    // until audioRecord reads them.
    controller.audioRecord(callbackId, (Map) request);
  }
}

/*
 * Turns a CallbackHandler invocation into a call to SchemaController.addIBeacon, passing along the
 * callback id that was bound when create built the handler.
 */
package com.belrebex.core.common.jsbridge;

final class AddIBeaconCallback implements CallbackHandler {
  private final SchemaController controller;
  private final String callbackId;

  private AddIBeaconCallback(SchemaController controller, String callbackId) {
    this.controller = controller;
    this.callbackId = callbackId;
  }

  private static CallbackHandler newInstance(SchemaController controller, String callbackId) {
    return new AddIBeaconCallback(controller, callbackId);
  }

  public static CallbackHandler create(SchemaController controller, String callbackId) {
    return new AddIBeaconCallback(controller, callbackId);
  }

  @Override
  public void onCallback(Object request) {
    // Casting to Void accepts only null, so any non-null request throws ClassCastException before
    // addIBeacon runs.
    controller.addIBeacon(callbackId, (Void) request);
  }
}

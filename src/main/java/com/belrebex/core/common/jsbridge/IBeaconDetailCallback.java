/*
 * Forwards a CallbackHandler invocation to SchemaController.iBeaconDetail along with the callback
 * id bound by create. Each create call builds a new instance tied to one callback id.
 */
package com.belrebex.core.common.jsbridge;

final class IBeaconDetailCallback implements CallbackHandler {
  private final SchemaController controller;
  private final String callbackId;

  private IBeaconDetailCallback(SchemaController controller, String callbackId) {
    this.controller = controller;
    this.callbackId = callbackId;
  }

  private static CallbackHandler newInstance(SchemaController controller, String callbackId) {
    return new IBeaconDetailCallback(controller, callbackId);
  }

  public static CallbackHandler create(SchemaController controller, String callbackId) {
    return new IBeaconDetailCallback(controller, callbackId);
  }

  @Override
  public void onCallback(Object request) {
    // Casting to Void accepts only null, so a non-null request throws ClassCastException before
    // iBeaconDetail runs.
    controller.iBeaconDetail(callbackId, (Void) request);
  }
}

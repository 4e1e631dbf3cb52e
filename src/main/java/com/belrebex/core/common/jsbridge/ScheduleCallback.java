/*
 * Forwards a CallbackHandler invocation to SchemaController.schedule, with the callback id bound
 * by create and the request read as a Boolean.
 */
package com.belrebex.core.common.jsbridge;

final class ScheduleCallback implements CallbackHandler {
  private final SchemaController controller;
  private final String callbackId;

  private ScheduleCallback(SchemaController controller, String callbackId) {
    this.controller = controller;
    this.callbackId = callbackId;
  }

  private static CallbackHandler newInstance(SchemaController controller, String callbackId) {
    return new ScheduleCallback(controller, callbackId);
  }

  public static CallbackHandler create(SchemaController controller, String callbackId) {
    return new ScheduleCallback(controller, callbackId);
  }

  @Override
  public void onCallback(Object request) {
    // A non-null request that is not a Boolean throws ClassCastException before schedule is
    // reached.
    controller.schedule(callbackId, (Boolean) request);
  }
}

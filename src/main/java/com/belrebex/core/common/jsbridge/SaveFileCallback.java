/*
 * Forwards a CallbackHandler invocation to SchemaController.saveFile, passing the callback id and
 * path fixed by create together with the String array delivered as the request.
 */
package com.belrebex.core.common.jsbridge;

final class SaveFileCallback implements CallbackHandler {
  private final SchemaController controller;
  private final String callbackId;
  private final String path;

  private SaveFileCallback(SchemaController controller, String callbackId, String path) {
    this.controller = controller;
    this.callbackId = callbackId;
    this.path = path;
  }

  private static CallbackHandler newInstance(SchemaController controller, String callbackId, String path) {
    return new SaveFileCallback(controller, callbackId, path);
  }

  public static CallbackHandler create(SchemaController controller, String callbackId, String path) {
    return new SaveFileCallback(controller, callbackId, path);
  }

  @Override
  public void onCallback(Object request) {
    // A request that is neither a String[] nor null throws ClassCastException. The array's length
    // and contents are not checked here.
    controller.saveFile(callbackId, path, (String[]) request);
  }
}

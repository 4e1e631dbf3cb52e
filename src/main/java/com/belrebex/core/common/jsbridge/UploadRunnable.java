/*
 * Runnable that defers a call to SchemaController.upload. It holds the paths, names, callback id
 * and url captured by create until run executes, which happens on whatever thread or executor the
 * Runnable is handed to.
 */
package com.belrebex.core.common.jsbridge;

final class UploadRunnable implements Runnable {
  private final SchemaController controller;
  /**
   * The arrays are stored by reference, so changes a caller makes to them before run executes are
   * seen by upload.
   */
  private final String[] paths;
  private final String[] names;
  private final String callbackId;
  private final String url;

  private UploadRunnable(SchemaController controller, String[] paths, String[] names, String callbackId, String url) {
    this.controller = controller;
    this.paths = paths;
    this.names = names;
    this.callbackId = callbackId;
    this.url = url;
  }

  private static Runnable newInstance(SchemaController controller, String[] paths, String[] names, String callbackId, String url) {
    return new UploadRunnable(controller, paths, names, callbackId, url);
  }

  public static Runnable create(SchemaController controller, String[] paths, String[] names, String callbackId, String url) {
    return new UploadRunnable(controller, paths, names, callbackId, url);
  }

  @Override
  public void run() {
    controller.upload(paths, names, callbackId, url);
  }
}

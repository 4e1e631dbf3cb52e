/*
 * Confirm listener that, once the dialog is confirmed, calls
 * SchemaController.showConfirmCancelDialog with the EditText, team id, callback id and dialog
 * captured by create. The EditText itself is kept, not its text, so the controller can read what
 * the field holds at the moment of confirmation.
 */
package com.belrebex.core.common.jsbridge;

import android.widget.EditText;

import com.belrebex.core.widget.dialog.ConfirmDialog;

final class ConfirmCancelListener implements ConfirmDialog.ConfirmListener {
  private final SchemaController controller;
  private final EditText input;
  private final long teamId;
  private final String callbackId;
  private final ConfirmDialog dialog;

  private ConfirmCancelListener(SchemaController controller, EditText input, long teamId, String callbackId, ConfirmDialog dialog) {
    this.controller = controller;
    this.input = input;
    this.teamId = teamId;
    this.callbackId = callbackId;
    this.dialog = dialog;
  }

  private static ConfirmDialog.ConfirmListener newInstance(SchemaController controller, EditText input, long teamId, String callbackId, ConfirmDialog dialog) {
    return new ConfirmCancelListener(controller, input, teamId, callbackId, dialog);
  }

  public static ConfirmDialog.ConfirmListener create(SchemaController controller, EditText input, long teamId, String callbackId, ConfirmDialog dialog) {
    return new ConfirmCancelListener(controller, input, teamId, callbackId, dialog);
  }

  @Override
  public void onConfirm() {
    // The dialog given to create is passed through, so the controller acts on that instance rather
    // than a new one.
    controller.showConfirmCancelDialog(input, teamId, callbackId, dialog);
  }
}

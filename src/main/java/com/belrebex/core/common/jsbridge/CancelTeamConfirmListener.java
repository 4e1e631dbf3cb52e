/*
 * Confirm listener that, once the dialog is confirmed, calls SchemaController.showCancelTeamDialog
 * with the callback id, team id and dialog captured when create built it. Because the dialog
 * instance is passed through, the controller works on that same dialog rather than needing its own
 * reference.
 */
package com.belrebex.core.common.jsbridge;

import com.belrebex.core.widget.dialog.ConfirmDialog;

final class CancelTeamConfirmListener implements ConfirmDialog.ConfirmListener {
  private final SchemaController controller;
  private final String callbackId;
  private final long teamId;
  private final ConfirmDialog dialog;

  private CancelTeamConfirmListener(SchemaController controller, String callbackId, long teamId, ConfirmDialog dialog) {
    this.controller = controller;
    this.callbackId = callbackId;
    this.teamId = teamId;
    this.dialog = dialog;
  }

  private static ConfirmDialog.ConfirmListener newInstance(SchemaController controller, String callbackId, long teamId, ConfirmDialog dialog) {
    return new CancelTeamConfirmListener(controller, callbackId, teamId, dialog);
  }

  public static ConfirmDialog.ConfirmListener create(SchemaController controller, String callbackId, long teamId, ConfirmDialog dialog) {
    return new CancelTeamConfirmListener(controller, callbackId, teamId, dialog);
  }

  @Override
  public void onConfirm() {
    // Nothing is dismissed or changed here, so any closing or updating of the dialog is left to
    // showCancelTeamDialog.
    controller.showCancelTeamDialog(callbackId, teamId, dialog);
  }
}

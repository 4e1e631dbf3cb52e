/*
 * Adapts a confirm dialog's confirm callback so that pressing confirm calls startSign on the
 * header holder passed to create.
 */
package com.belrebex.qoffice.biz.workbench.meetremind.adapter;

import com.belrebex.core.widget.dialog.ConfirmDialog;

final class HeaderDialogConfirmListener implements ConfirmDialog.ConfirmListener {
  private final HeaderViewHolder holder;

  private HeaderDialogConfirmListener(HeaderViewHolder holder) {
    this.holder = holder;
  }

  public static ConfirmDialog.ConfirmListener create(HeaderViewHolder holder) {
    return new HeaderDialogConfirmListener(holder);
  }

  @Override
  public void onConfirm() {
    holder.startSign();
  }
}

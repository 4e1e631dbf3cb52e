/*
 * Binds a group to a ChatDetailActivity so that, when the user confirms the quit dialog, onConfirm
 * hands that group to activity.onQuitConfirmed; the private constructor leaves create as the only
 * way to build one.
 */
package com.belrebex.qoffice.biz.im;

import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.qoffice.biz.im.model.GroupVo;

final class QuitGroupConfirmListener implements ConfirmDialog.ConfirmListener {

  private final ChatDetailActivity activity;
  private final GroupVo group;

  private QuitGroupConfirmListener(ChatDetailActivity activity, GroupVo group) {
    this.activity = activity;
    this.group = group;
  }

  public static ConfirmDialog.ConfirmListener create(ChatDetailActivity activity, GroupVo group) {
    return new QuitGroupConfirmListener(activity, group);
  }

  @Override
  public void onConfirm() {
    activity.onQuitConfirmed(group);
  }
}
